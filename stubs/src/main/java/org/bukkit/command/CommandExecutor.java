/*
 * Stand-in for Bukkit's CommandExecutor.
 */
package org.bukkit.command;

public interface CommandExecutor {

	/** label is the name or alias that was typed. */
	boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
