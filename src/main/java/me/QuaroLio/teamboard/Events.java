/*
 * Bukkit listener that keeps main's shared sidebar current as players join and quit, using main's
 * tb flag to decide whether to rebuild it through on().
 */
package me.QuaroLio.teamboard;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.scoreboard.DisplaySlot;

public class Events
implements Listener {

    private main plugin;

    public Events(final main instance) {
        this.plugin = instance;
    }

    /**
     * on() already gives every online player the board; the title, sidebar slot and board are then
     * set once more for the joining player.
     */
    @EventHandler(priority=EventPriority.NORMAL)
    public void onJoin(final PlayerJoinEvent e) {
        System.out.println("LOL");
        if (this.plugin.tb) {
            this.plugin.on();
            this.plugin.objective.setDisplayName(this.plugin.title);
            this.plugin.objective.setDisplaySlot(DisplaySlot.SIDEBAR);
            e.getPlayer().setScoreboard(this.plugin.board);
        }
    }

    @EventHandler(priority=EventPriority.NORMAL)
    public void onQuit(final PlayerQuitEvent e) {
        if (this.plugin.tb) {
            this.plugin.on();
        }
        // Runs whether or not the board is on, so the quitting player always leaves with a fresh
        // empty scoreboard.
        e.getPlayer().setScoreboard(Bukkit.getScoreboardManager().getNewScoreboard());
    }
}
