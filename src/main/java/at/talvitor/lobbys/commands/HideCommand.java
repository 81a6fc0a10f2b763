/*
 * Hides or shows other players for the player who sends the command, and only while enable-hide is
 * true in plugin.cfg. The label picks the direction: "hide" hides, and any other label routed to
 * this executor shows. No arguments acts on all players, and one argument acts on the named player
 * through HideShow. The messages depend only on HideShow's boolean result.
 */
package at.talvitor.lobbys.commands;

import at.talvitor.lobbys.HideShow;
import at.talvitor.lobbys.Main;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class HideCommand implements CommandExecutor {

	private Main plugin;

	public HideCommand(Main plugin) {
		this.plugin = plugin;
	}

	@Override
	public boolean onCommand(CommandSender cs, Command cmd, String label, String[] args) {
		// The enable-hide check runs before the player check, so the console also gets "This
		// Command is disabled!" while the flag is off.
		if (plugin.cfg.getBoolean("enable-hide") == true) {
			if (cs instanceof Player) {
				Player p = (Player) cs;
				if (label.equalsIgnoreCase("hide")) {
					if (args.length == 0) {
						// Both the sender and the target are passed to HideShow as names, not
						// Player objects.
						if (HideShow.hideAllPlayers(p.getName()) == true) {
							p.sendMessage("All Players are Hidden!");
						} else {
							p.sendMessage("By hidding the Players an Error occurred!");
							p.sendMessage("If this is the first Time an Error occurred, try it a secound time.");
							p.sendMessage("Otherwise contact an Admin and do not use the Command again please!");
						}
						return true;
					} else if (args.length == 1) {
						// args[0] goes to HideShow unchanged, and a false result covers both an
						// absent player and an internal failure.
						if (HideShow.hidePlayer(p.getName(), args[0]) == true) {
							p.sendMessage(args[0] + " has been hidden!");
						} else {
							p.sendMessage("An Error occurred!");
							p.sendMessage("Either the Player is not on the Server, or an internal Error occurred!");
						}
						return true;
					} else {
						p.sendMessage("Wrong usage!");
						return true;
					}
				} else {
					// Any label other than "hide" reaches this branch and is treated as a show
					// request.
					if (args.length == 0) {
						if (HideShow.showAllPlayers(p.getName()) == true) {
							p.sendMessage("All Players are visible again!");
						} else {
							p.sendMessage("Either you can already see all people, or an Error occurred.");
						}
						return true;
					} else if (args.length == 1) {
						if (HideShow.showPlayer(p.getName(), args[0]) == true) {
							p.sendMessage(args[0] + " is now visible again!");
							return true;
						} else {
							p.sendMessage("Either " + args[0] + " was already visible, or an Error occurred.");
							return true;
						}
					} else {
						p.sendMessage("Wrong usage!");
						return true;
					}
				}
			} else {
				cs.sendMessage("You have to be a PLAYER to do this!");
				return true;
			}
		} else {
			cs.sendMessage("This Command is disabled!");
			return true;
		}
	}
}
