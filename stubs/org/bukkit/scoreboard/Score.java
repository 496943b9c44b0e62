// Bukkit API stand-in: a line's score.
package org.bukkit.scoreboard;

import java.util.Map;

public class Score {

    private Map<String, Integer> scores;
    private String entry;

    Score(Map<String, Integer> scores, String entry) {
        this.scores = scores;
        this.entry = entry;
    }

    /**
     * Stores the score even after unregistering, where Bukkit throws.
     */
    public void setScore(int score) {
        this.scores.put(this.entry, score);
    }
}
