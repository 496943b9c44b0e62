// Bukkit API stand-in: static access to the server.
package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.scoreboard.ScoreboardManager;

public final class Bukkit {

    static Server server;
    private static ScoreboardManager scoreboardManager = new ScoreboardManager();
    /**
     * Prints with § shown as &; Bukkit's console renders the colours instead.
     */
    private static CommandSender console = message -> System.out.println(message.replace('§', '&'));

    public static Server getServer() {
        return server;
    }

    public static ScoreboardManager getScoreboardManager() {
        return scoreboardManager;
    }

    public static CommandSender getConsoleSender() {
        return console;
    }

    public static OfflinePlayer getOfflinePlayer(String name) {
        return new OfflinePlayer(name);
    }
}
