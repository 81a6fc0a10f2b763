/*
 * Handles the in-game config command: after the lobbys.config permission check, and only while
 * enable-ingame-config is true, it branches on the argument count and the first argument. It
 * prints help or usage hints, resets the configuration, or flips the enable-hide and
 * enable-colorplayers flags in plugin.cfg. HideCommand reads enable-hide on every call, so a
 * change made here applies to its next use. Every path returns true, so Bukkit never prints the
 * command's registered usage text.
 */
package at.talvitor.lobbys.commands;

import at.talvitor.lobbys.Main;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class ConfigCommand implements CommandExecutor {

	// Options
	public String[] options = { "reset", "hide", "colors" };
	/**
	 * Gives access to cfg and to setConfig, saveConfig and reloadConfig, which the reset branch
	 * calls in that order.
	 */
	private Main plugin;

	// Constructor
	public ConfigCommand(Main plugin) {
		this.plugin = plugin;
	}

	/**
	 * The permission check comes before the enable-ingame-config check, so a sender without
	 * lobbys.config is refused even when in-game config is off.
	 */
	public boolean onCommand(CommandSender cs, Command cmd, String label, String[] args) {
		if (!cs.hasPermission("lobbys.config")) {
			cs.sendMessage("You don't have the Permission to do that!");
			return true;
		}
		// Check if enable-ingame-config in config.yml is set true
		if (plugin.cfg.getBoolean("enable-ingame-config") == true) {

			// Checks if no parameter has been set (... config)
			if (args.length == 0) {
				cs.sendMessage("You need to select an Option to change.");
				cs.sendMessage("Use '/config help' to list all Options!");
				return true;

			}
			// Checks if one parameter has been set (... config help)
			else if (args.length == 1) {

				// Prints out all avaible options
				if (args[0].equalsIgnoreCase("help")) {
					// The options array is joined with a leading space per entry, so { "reset",
					// "hide", "colors" } gives " reset hide colors", and the message shows two
					// spaces after the colon.
					String complete = "";
					for (int i = 0; i < options.length; i++) {
						complete += " " + options[i];
					}
					cs.sendMessage("Options aviable: " + complete);
					return true;
				}

				else if (args[0].equalsIgnoreCase("reset")) {
					// The one-argument reset, hide and colors branches only print the two-argument
					// forms and change nothing.
					cs.sendMessage("This Command is not completed!");
					cs.sendMessage("Type '/config reset now' to reset the Config now.");
					cs.sendMessage("Type '/config reset later' to reset the Config after the Server restarts.");
					return true;
				}

				else if (args[0].equalsIgnoreCase("hide")) {
					cs.sendMessage("This Command is not completed!");
					cs.sendMessage("Type '/config hide enable' to enable the '/hide' Command!");
					cs.sendMessage("Type '/config hide disable' to disable the '/hide' Command!");
					return true;
				}

				else if (args[0].equalsIgnoreCase("colors")) {
					// This branch has no return of its own and falls through to the final return
					// true.
					cs.sendMessage("This Command is not completed!");
					cs.sendMessage("Type '/config colors enable' to enable the Colored-Playernumbers");
					cs.sendMessage("Type '/config colors disable' to disable the Colored-Playernumbers.");
				}
			}
			// Checks if two parameters has been set (... config reset now)
			else if (args.length == 2) {

				// Resets config
				if (args[0].equalsIgnoreCase("reset")) {
					if (args[1].equalsIgnoreCase("now")) {
						cs.sendMessage("Resetting Config ...");
						// If setConfig throws, the method logs, tells the sender and returns
						// before saveConfig and reloadConfig, so neither of them runs.
						try {
							plugin.setConfig();
						} catch (Exception e) {
							System.out.println("[" + Main.name + "] Error by saving Configuration!");
							cs.sendMessage("Error by saving Configuration! Aborting!");
							return true;
						}
						// Saving before reloading means the reload reads back the values setConfig
						// just wrote rather than the old file.
						plugin.saveConfig();
						plugin.reloadConfig();
						cs.sendMessage("Config reseted!");
						return true;
					}
					// Reset config after restart
					else if (args[1].equalsIgnoreCase("later")) {
						// Only the "reset" key on plugin.cfg is set here, with no save or reload
						// in this method.
						plugin.cfg.set("reset", true);
						cs.sendMessage("Option set! Config will reset at Server restart!");
						return true;
					} else {
						cs.sendMessage("This parameter doesn't exist!");
						return true;
					}
				}

				else if (args[0].equalsIgnoreCase("hide")) {
					if (args[1].equalsIgnoreCase("enable")) {
						// getBoolean gives false for a missing key, so an absent enable-hide
						// counts as disabled and the enable branch sets it.
						if (plugin.cfg.getBoolean("enable-hide") == true) {
							cs.sendMessage("The Command is allready enabled!");
							return true;
						} else if (plugin.cfg.getBoolean("enable-hide") == false) {
							plugin.cfg.set("enable-hide", true);
							cs.sendMessage("Option setted!");
							return true;
						}
					} else if (args[1].equalsIgnoreCase("disable")) {
						if (plugin.cfg.getBoolean("enable-hide") == false) {
							cs.sendMessage("The Command is allready disabled!");
							return true;
						} else if (plugin.cfg.getBoolean("enable-hide") == true) {
							plugin.cfg.set("enable-hide", false);
							cs.sendMessage("Option setted!");
							return true;
						}
					} else {
						cs.sendMessage("Wrong parameter!");
						return true;
					}
				}

				else if (args[0].equalsIgnoreCase("colors")) {
					if (args[1].equalsIgnoreCase("enable")) {
						// Uses the same toggle pattern as hide, with a plain else, so an unset
						// enable-colorplayers is treated as disabled.
						if (plugin.cfg.getBoolean("enable-colorplayers") == true) {
							cs.sendMessage("Colored-Playernumbers is allready enabled!");
							return true;
						} else {
							plugin.cfg.set("enable-colorplayers", true);
							cs.sendMessage("Option setted!");
							return true;
						}
					} else if (args[1].equalsIgnoreCase("disable")) {
						if (plugin.cfg.getBoolean("enable-colorplayers") == true) {
							plugin.cfg.set("enable-colorplayers", false);
							cs.sendMessage("Option setted!");
							return true;
						} else {
							cs.sendMessage("Colored-Playernumbers is allready disabled!");
							return true;
						}
					} else {
						cs.sendMessage("This parameter doesn't exist!");
						return true;
					}
				} else {
					// An unknown first word with two arguments lands here; an unknown single word
					// gets no message at all.
					cs.sendMessage("This Command doesn't exist!");
					return true;
				}
			}
		}
		// Reached when in-game config is disabled, when more than two arguments are given, or from
		// the one-argument colors branch, and in each case nothing is sent.
		return true;
	}
}
