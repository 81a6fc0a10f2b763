package at.talvitor.lobbys.commands;

import at.talvitor.lobbys.LobbyData;
import at.talvitor.lobbys.Lobbys;
import at.talvitor.lobbys.Players;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class LobbysCommand implements CommandExecutor {

	/**
	 * Instance fields shared across calls; they hold the four raw sign lines between reading them
	 * and rewriting the sign.
	 */
	String line1;
	String line2;
	String line3;
	String line4;

	@Override
	public boolean onCommand(CommandSender cs, Command cmd, String label, String[] args) {
		if (cs instanceof Player) {
			Player p = (Player) cs;
			// Passing null as the transparent set makes only air see-through, and the look-up
			// reaches at most 5 blocks.
			Block b = p.getTargetBlock(null, 5);
			BlockState bs = b.getState();

			// The op check follows block targeting and applies to every subcommand, so update and
			// info need both op status and their permission.
			if (p.isOp() == false) {
				p.sendMessage("You have to be OP (Operator) on this Server to use this Command!");
				return true;
			}

			if (args.length == 0) {
				p.sendMessage("Wrong usage!");
				p.sendMessage("Look at http://lobby-docs.example for all Commands");
				return true;
			} else if (args.length == 1) {
				// Updates all (all LobbySigns)
				if (args[0].equalsIgnoreCase("update")) {
					if (p.hasPermission("lobbys.update")) {
						p.sendMessage("Updating all Signs!");
						p.sendMessage("It could take a bit and it could cause some laggs!");

						Lobbys.updateData();

						p.sendMessage("Updating done!");
						return true;
					} else {
						p.sendMessage("You don't have the Permission to do that!");
						return true;
					}
				} else if (args[0].equalsIgnoreCase("info")) {
					if (p.hasPermission("lobbys.info")) {
						if (bs instanceof Sign) {
							Sign sign = (Sign) bs;
							// The look-up uses only the block's x, y and z.
							LobbyData data = Lobbys.getData(sign.getX(), sign.getY(), sign.getZ());
							if (data == null) {
								p.sendMessage("No Data for this Sign aviable!");
								p.sendMessage("Please use the update Command to check all Signs!");
							} else {
								p.sendMessage("Information for this Sign aviable!");
								p.sendMessage("> Group ID: " + data.getGroupId() + ", Name: " + data.getName());
								p.sendMessage("> BlockX: " + sign.getX() + ", BlockY " + sign.getY() + ", BlockZ: "
										+ sign.getZ() + ", BlockWorld: " + sign.getWorld());
								p.sendMessage("> DestinationX: " + data.getDestX() + ", DestinationY: "
										+ data.getDestY() + ", DestinationZ: " + data.getDestZ()
										+ ", DestinationWorld: " + data.getDestWorld());
								p.sendMessage("> Maximal Players: " + data.getMaximalPlayerCount()
										+ ", Current Players: " + data.getPlayerCount());
							}
							return true;
						}
						p.sendMessage("You have to look at a Sign!");
						return true;
					} else {
						p.sendMessage("You don't have the Permission to do that!");
						return true;
					}
				} else {
					p.sendMessage("You need to add parameters!");
					p.sendMessage("Usage: '/lobbys <x> <y> <z>' or '/lobbys <x> <y> <z> <worldname>'");
					return true;
				}
			} else if (args.length == 2) {
				// Two arguments can never form a coordinate triple, so this only prints usage.
				p.sendMessage("You need to add parameters!");
				p.sendMessage("Usage: '/lobbys <x> <y> <z>' or '/lobbys <x> <y> <z> <worldname>'");
				return true;
			} else if (args.length == 3) {
				if (p.hasPermission("lobbys.add")) {

					if (!(bs instanceof Sign)) {
						p.sendMessage("You have to look at a Sign!");
						return true;
					}
					Sign s = (Sign) bs;
					line1 = s.getLine(0);
					line2 = s.getLine(1);
					line3 = s.getLine(2);
					line4 = s.getLine(3);
					// If any sign line is empty, or a lobby sign's maximum is not a number, the sign
					// is overwritten with an error text and nothing is registered.
					if ("".equals(line1) || "".equals(line2) || "".equals(line3) || "".equals(line4) || (line1.equalsIgnoreCase("lobby") && !line4.matches("[+-]?[0-9]+"))) {
						s.setLine(0, "§c!!>Error<!!");
						s.setLine(1, "§cWrong");
						s.setLine(2, "§cParameters");
						s.setLine(3, "§cset!");
						s.update();
						return true;
					}
					// An existing entry at the same block is removed first, so running the command
					// again on a lobby sign replaces the lobby instead of adding a second one.
					if (line1.equalsIgnoreCase("lobby") && Lobbys.getData(s.getX(), s.getY(), s.getZ()) != null) {
						Lobbys.removeData(s.getX(), s.getY(), s.getZ());
					}
					// checks if line1 = lobby
					if (line1.equalsIgnoreCase("lobby")) {
						s.setLine(0, "§4[Lobby]");
						s.setLine(1, "§6" + line2);
						s.setLine(2, "§7Click to join!");
						// line4 has already matched [+-]?[0-9]+, so parsing succeeds unless the
						// value is out of int range. For example, "8" shows "§a0 / 8", while "0"
						// or "-3" shows "§aUnlimited" but is still stored as the maximum.
						if (Integer.parseInt(line4) >= 1 && line4 != null) {
							s.setLine(3, "§a0 / " + line4);
						} else {
							s.setLine(3, "§aUnlimited");
						}
						s.update();

						// The constructor takes the group id (line3), the name (line2), the sign
						// block and world, the destination coordinates as the raw argument
						// strings, "_" where the four-argument form passes a world name, the
						// parsed maximum, and a starting count of 0.
						LobbyData data = new LobbyData(line3, line2, s.getX(), s.getY(), s.getZ(), s.getWorld()
								.getName(), args[0], args[1], args[2], "_", Integer.parseInt(line4), 0);
						Lobbys.addData(data);
						Players.addGroup(line3);
						p.sendMessage("Done!");
						return true;
					} else {
						p.sendMessage("Error! First Line is not a valid Type!");
						return true;
					}
				} else {
					p.sendMessage("You don\u00c4t have the Permission to do that!");
					return true;
				}
			} else if (args.length == 4) {
				if (p.hasPermission("lobbys.add")) {
					if (!(bs instanceof Sign)) {
						p.sendMessage("You have to look at a Sign!");
						return true;
					}
					Sign s = (Sign) bs;
					line1 = s.getLine(0);
					line2 = s.getLine(1);
					line3 = s.getLine(2);
					line4 = s.getLine(3);
					// This is the same validation as the three-argument path, and a failure also
					// overwrites the sign with the error text.
					if ("".equals(line1) || "".equals(line2) || "".equals(line3) || "".equals(line4) || (line1.equalsIgnoreCase("lobby") && !line4.matches("[+-]?[0-9]+"))) {
						s.setLine(0, "§c!!>Error<!!");
						s.setLine(1, "§cWrong");
						s.setLine(2, "§cParameters");
						s.setLine(3, "§cset!");
						s.update();
						return true;
					}
					if (line1.equalsIgnoreCase("lobby") && Lobbys.getData(s.getX(), s.getY(), s.getZ()) != null) {
						Lobbys.removeData(s.getX(), s.getY(), s.getZ());
					}
					// checks if line1 = lobby
					if (line1.equalsIgnoreCase("lobby")) {
						s.setLine(0, "§4[Lobby]");
						s.setLine(1, "§6" + line2);
						s.setLine(2, "§7Click to join!");
						if (Integer.parseInt(line4) >= 1 && line4 != null) {
							s.setLine(3, "§a0 / " + line4);
						} else {
							s.setLine(3, "§aUnlimited");
						}
						s.update();

						// Identical to the three-argument registration, except that args[3] is
						// stored as the destination world name.
						Lobbys.addData(new LobbyData(line3, line2, s.getX(), s.getY(), s.getZ(), s.getWorld()
								.getName(), args[0], args[1], args[2], args[3], Integer.parseInt(line4), 0));
						Players.addGroup(line3);
						p.sendMessage("Done!");
						return true;
					} else {
						p.sendMessage("Error! First Line is not a valid Type!");
						return true;
					}
				} else {
					p.sendMessage("You don't have the Permission to do that!");
					return true;
				}
			} else {
				// Five or more arguments match no form.
				p.sendMessage("Wrong usage!");
				p.sendMessage("Usage: '/lobbys <x> <y> <z>' or '/lobbys <x> <y> <z> <worldname>'");
				return true;
			}
		}
		// Reached by the console
		if (args.length > 0 && args[0].equalsIgnoreCase("update")) {
			cs.sendMessage("Updating all Signs!");
			cs.sendMessage("It could take a bit and it could cause some laggs!");
			Lobbys.updateData();
			cs.sendMessage("Updating done!");
			return true;
		} else {
			cs.sendMessage("You have to be a Player to work with these Commands. I'm sorry :(");
			return true;
		}
	}

}
