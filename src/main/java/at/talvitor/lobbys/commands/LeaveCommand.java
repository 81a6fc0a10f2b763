/*
 * Takes a player out of every lobby group they belong to. For each group it fires
 * PlayerLeftLobbyEvent, lowers the stored player count by one and writes the data back through
 * Lobbys.overrideData. It then removes the player from Players and teleports them to the
 * configured main-lobby position. A sender that is not a player gets no message.
 */
package at.talvitor.lobbys.commands;

import at.talvitor.lobbys.LobbyData;
import at.talvitor.lobbys.Lobbys;
import at.talvitor.lobbys.Main;
import at.talvitor.lobbys.Players;
import at.talvitor.lobbys.events.PlayerLeftLobbyEvent;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class LeaveCommand implements CommandExecutor {

	private Main plugin;

	public LeaveCommand(Main plugin) {
		this.plugin = plugin;
	}

	@Override
	public boolean onCommand(CommandSender cs, Command cmd, String label, String[] args) {
		if (cs instanceof Player) {
			Player p = (Player) cs;
			if (Players.getGroup(p.getName()) == null) {
				p.sendMessage("You're not in an Lobby!");
				return true;
			}
			// Group data is collected before Players.removePlayer runs, because the group list is
			// read from Players.
			ArrayList<LobbyData> data = new ArrayList<LobbyData>();
			String[] groups = Players.getGroups(p.getName());
			for (int i = 0; i < groups.length; i++) {
				data.add(Lobbys.getData(groups[i]));
			}
			for (int i = 0; i < data.size(); i++) {
				// The event fires before the decrement, so listeners see the player count as it
				// was before the player left.
				Bukkit.getServer().getPluginManager().callEvent(new PlayerLeftLobbyEvent(p, data.get(i)));
				data.get(i).setPlayerCount(data.get(i).getPlayerCount() - 1);
				Lobbys.overrideData(data.get(i));
			}
			Players.removePlayer(p.getName());
			// The world is chosen in order: the configured main-lobby world, then the sign world
			// of the first group, then the player's current world. The coordinates always come
			// from main-lobby.x, y and z.
			World tempWorld = Bukkit.getWorld(plugin.cfg.getString("main-lobby.world"));
			if (tempWorld == null) {
				tempWorld = Lobbys.getData(groups[0]).getBlockWorld();
			}
			p.teleport(new Location(tempWorld != null ? tempWorld : p.getWorld(), plugin.cfg.getDouble("main-lobby.x"),
					plugin.cfg.getDouble("main-lobby.y"), plugin.cfg.getDouble("main-lobby.z")));
			return true;
		}
		return true;
	}

}
