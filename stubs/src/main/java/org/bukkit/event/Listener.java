/*
 * Stand-in for Bukkit's Listener: marks a class whose @EventHandler methods take events.
 */
package org.bukkit.event;

public interface Listener {
}
