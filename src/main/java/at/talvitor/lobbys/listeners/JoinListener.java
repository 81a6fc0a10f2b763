package at.talvitor.lobbys.listeners;

import at.talvitor.lobbys.NickNames;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

/**
 * Gives a player who joins the server a random nickname, unless they have one.
 */
public class JoinListener implements Listener {

	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		String name = e.getPlayer().getName();
		try {
			if (!NickNames.hasNickname(name)) {
				NickNames.giveNickname(name);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
