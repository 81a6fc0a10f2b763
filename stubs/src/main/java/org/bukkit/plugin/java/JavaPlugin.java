/*
 * Stand-in for Bukkit's JavaPlugin: its commands from plugin.yml, and config.yml in
 * plugins/<name>/, loaded on first use.
 */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public abstract class JavaPlugin {

	private Server server;
	private String name;
	private Map<String, PluginCommand> commands;
	private FileConfiguration config;

	/** Called by the server before onEnable. */
	public final void init(Server server, String name, Map<String, PluginCommand> commands) {
		this.server = server;
		this.name = name;
		this.commands = commands;
	}

	public Server getServer() {
		return server;
	}

	public PluginCommand getCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	public void reloadConfig() {
		// Unlike Bukkit, no defaults come from a config.yml inside the plug-in jar.
		config = YamlConfiguration.loadConfiguration(configFile());
	}

	public void saveConfig() {
		try {
			getConfig().save(configFile());
		} catch (IOException e) {
			System.out.println("Could not save config to " + configFile() + ": " + e.getMessage());
		}
	}

	private File configFile() {
		return new File("plugins/" + name, "config.yml");
	}

	public void onEnable() {
	}

	public void onDisable() {
	}
}
