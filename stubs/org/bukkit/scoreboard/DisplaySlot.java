// Bukkit API stand-in: screen slots.
package org.bukkit.scoreboard;

public enum DisplaySlot {
    SIDEBAR
}
