/*
 * Stand-in for Bukkit's OfflinePlayer: anyone who has joined the server.
 */
package org.bukkit;

import org.bukkit.entity.Player;

public interface OfflinePlayer {

	/** The player while online, else null. */
	Player getPlayer();
}
