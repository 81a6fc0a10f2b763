package at.talvitor.lobbys.listeners;

import at.talvitor.lobbys.HideShow;
import at.talvitor.lobbys.Main;
import at.talvitor.lobbys.NickNames;
import at.talvitor.lobbys.commands.LeaveCommand;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * A player who quits the server leaves their lobby as with /leave, and their nickname record and
 * hide-all entry are removed.
 */
public class LeaveListener implements Listener {

	private Main plugin;

	public LeaveListener(Main plugin) {
		this.plugin = plugin;
	}

	@EventHandler
	public void onQuit(PlayerQuitEvent e) {
		Player p = e.getPlayer();
		new LeaveCommand(plugin).onCommand(p, plugin.getCommand("leave"), "leave", new String[0]);
		NickNames.removeNickname(p.getName());
		// The player's /hide ends with the session
		HideShow.removeHideAll(p.getName());
	}
}
