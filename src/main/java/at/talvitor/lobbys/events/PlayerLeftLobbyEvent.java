package at.talvitor.lobbys.events;

import at.talvitor.lobbys.LobbyData;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Called when a player leaves a lobby, once for each lobby the player was in.
 */
public class PlayerLeftLobbyEvent extends Event {

	private static final HandlerList handlers = new HandlerList();
	private Player player;
	private LobbyData lobby;

	public PlayerLeftLobbyEvent(Player player, LobbyData lobby) {
		this.player = player;
		this.lobby = lobby;
	}

	public Player getPlayer() {
		return player;
	}

	public LobbyData getLobby() {
		return lobby;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
