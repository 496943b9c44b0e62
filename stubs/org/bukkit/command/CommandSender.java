// Bukkit API stand-in: the console or a player.
package org.bukkit.command;

public interface CommandSender {

    void sendMessage(String message);
}
