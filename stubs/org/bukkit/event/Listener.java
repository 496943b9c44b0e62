// Bukkit API stand-in: holds @EventHandler methods.
package org.bukkit.event;

public interface Listener {
}
