/*
 * Stand-in for Bukkit's HandlerList: each event type names one; the stand-in's PluginManager
 * keeps the handlers itself.
 */
package org.bukkit.event;

public class HandlerList {
}
