// Bukkit API stand-in: its players see the objectives in its slots.
package org.bukkit.scoreboard;

import java.util.EnumMap;
import java.util.Map;

public class Scoreboard {

    Map<DisplaySlot, Objective> slots = new EnumMap<>(DisplaySlot.class);

    /**
     * Unlike Bukkit, name is unused.
     */
    public Objective registerNewObjective(String name, String criteria) {
        return new Objective(this);
    }

    public Objective getObjective(DisplaySlot slot) {
        return this.slots.get(slot);
    }

    public void clearSlot(DisplaySlot slot) {
        this.slots.remove(slot);
    }
}
