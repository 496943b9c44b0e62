// Bukkit API stand-in: a title over scored lines; prints them highest first.
package org.bukkit.scoreboard;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.OfflinePlayer;

public class Objective {

    private Scoreboard scoreboard;
    private String displayName = "";
    private Map<String, Integer> scores = new HashMap<>();

    Objective(Scoreboard scoreboard) {
        this.scoreboard = scoreboard;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setDisplaySlot(DisplaySlot slot) {
        this.scoreboard.slots.put(slot, this);
    }

    /**
     * Does not check that the objective is still registered, which Bukkit checks and throws for.
     */
    public Score getScore(OfflinePlayer player) {
        return new Score(this.scores, player.getName());
    }

    public void unregister() {
        this.scoreboard.slots.values().remove(this);
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(this.displayName);
        this.scores.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).forEach(line -> text.append("\n  ").append(line.getKey()).append(' ').append(line.getValue()));
        return text.toString();
    }
}
