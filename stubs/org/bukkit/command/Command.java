// Bukkit API stand-in: a declared command.
package org.bukkit.command;

public class Command {

    private String name;

    public Command(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }
}
