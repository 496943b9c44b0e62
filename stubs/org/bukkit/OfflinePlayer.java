// Bukkit API stand-in: a player by name.
package org.bukkit;

public class OfflinePlayer {

    private String name;

    public OfflinePlayer(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }
}
