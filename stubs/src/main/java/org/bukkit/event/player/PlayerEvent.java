/*
 * Stand-in for Bukkit's PlayerEvent: an event about one player. The stand-in's PluginManager
 * keeps the handlers itself, so all player events share one HandlerList.
 */
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public abstract class PlayerEvent extends Event {

	private static final HandlerList handlers = new HandlerList();
	private final Player player;

	protected PlayerEvent(Player player) {
		this.player = player;
	}

	public Player getPlayer() {
		return player;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}
}
