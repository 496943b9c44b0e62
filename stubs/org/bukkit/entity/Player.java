// Bukkit API stand-in: an online player with the permissions given at joining.
package org.bukkit.entity;

import java.util.List;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.scoreboard.Scoreboard;

public class Player
extends OfflinePlayer
implements CommandSender {

    private List<String> permissions;
    private Scoreboard scoreboard;

    public Player(String name, List<String> permissions, Scoreboard scoreboard) {
        super(name);
        this.permissions = permissions;
        this.scoreboard = scoreboard;
    }

    public String getDisplayName() {
        return this.getName();
    }

    /**
     * Only the exact strings listed at join count, with no defaults, wildcards or operator status
     * as in Bukkit.
     */
    public boolean hasPermission(String permission) {
        return this.permissions.contains(permission);
    }

    @Override
    public void sendMessage(String message) {
        System.out.println("[" + this.getName() + "] " + message.replace('§', '&'));
    }

    public Scoreboard getScoreboard() {
        return this.scoreboard;
    }

    public void setScoreboard(Scoreboard scoreboard) {
        this.scoreboard = scoreboard;
    }
}
