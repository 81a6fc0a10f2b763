/*
 * Prepares configuration and flat data files, then wires commands, listeners and repeating tasks
 * into the server. onEnable runs in a fixed order: it validates or defaults config.yml, creates
 * any missing data files, runs the version update and player resets, then registers four command
 * executors, three listeners and two timers. The timer handles are kept in static fields.
 * onDisable cancels those timers, resets player data again, saves cfg and deletes the temp files
 * used for file rewrites. All paths are static and relative, so other classes reach the same files
 * through Main.
 */
package at.talvitor.lobbys;

import at.talvitor.lobbys.commands.ConfigCommand;
import at.talvitor.lobbys.commands.HideCommand;
import at.talvitor.lobbys.commands.LeaveCommand;
import at.talvitor.lobbys.commands.LobbysCommand;
import at.talvitor.lobbys.listeners.JoinListener;
import at.talvitor.lobbys.listeners.LeaveListener;
import at.talvitor.lobbys.listeners.SignClickListener;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;

public class Main extends JavaPlugin {

	public static String name = "Lobbys";
	public static String version = "1.0.0";
	public static String status = "Release";
	/**
	 * Built once when the class loads, giving "Lobbys 1.0.0-Release"; reassigning name or version
	 * later does not change it.
	 */
	public static String complete = name + " " + version + "-" + status;

	/**
	 * These relative paths resolve against the server process's working directory, not the data
	 * folder JavaPlugin provides.
	 */
	public static File lobbys = new File("plugins/Lobbys", "data.ppdb");
	public static File groups = new File("plugins/Lobbys", "groups.ppdb");
	public static File hide = new File("plugins/Lobbys", "hide.ppdb");
	public static File hideall = new File("plugins/Lobbys", "hideall.ppdb");
	public static File nicknames = new File("plugins/Lobbys", "nicknames.txt"); // one or more nicknames per line, comma separated
	public static File originalnames = new File("plugins/Lobbys", "originalnames.ppdb"); // playername,nickname

	// Temp Files:
	public static File temp_updateversion110b_100r = new File("plugins/Lobbys/temp", "updateversion110b_100r.pptf");
	public static File temp_removedata0 = new File("plugins/Lobbys/temp", "removedata0.pptf");
	public static File temp_removedata1 = new File("plugins/Lobbys/temp", "removedata1.pptf");
	public static File temp_overridedata = new File("plugins/Lobbys/temp", "overridedata.pptf");
	public static File temp_resetplayerc = new File("plugins/Lobbys/temp", "resetpc.pptf");
	public static File temp_updatedata0 = new File("plugins/Lobbys/temp", "updatedata0.pptf");
	public static File temp_updatedata1 = new File("plugins/Lobbys/temp", "updatedata1.pptf");
	public static File temp_removegroup = new File("plugins/Lobbys/temp", "removegroup.pptf");
	public static File temp_addplayer = new File("plugins/Lobbys/temp", "addplayer.pptf");
	public static File temp_removeplayer0 = new File("plugins/Lobbys/temp", "removeplayer0.pptf");
	public static File temp_removeplayer1 = new File("plugins/Lobbys/temp", "removeplayer1.pptf");
	public static File temp_resetplayers = new File("plugins/Lobbys/temp", "resetplayers.pptf");
	public static File temp_showplayer = new File("plugins/Lobbys/temp", "showplayer.pptf");
	public static File temp_showallplayers = new File("plugins/Lobbys/temp", "showallplayers.pptf");
	public static File temp_removehideall = new File("plugins/Lobbys/temp", "removehideall.pptf");
	public static File temp_removenick = new File("plugins/Lobbys/temp", "removenick.pptf");

	File config_file = new File("plugins/Lobbys", "config.yml");
	/**
	 * Loaded while the plugin object is constructed, before checkConfig runs; a missing file loads
	 * as an empty configuration.
	 */
	public FileConfiguration cfg = YamlConfiguration.loadConfiguration(config_file);

	/**
	 * Read once at construction, so it reflects the file as it was before checkConfig. On a fresh
	 * install the key is absent, getBoolean returns false, and verbose messages stay off for this
	 * whole run even after defaults are written.
	 */
	private boolean maxMessages = cfg.getBoolean("max-messages");

	/**
	 * Handles of the two timers started in onEnable, kept static so onDisable can cancel them.
	 */
	public static BukkitTask update;
	public static BukkitTask updateHide;

	/**
	 * Overwrites every known key with its default, including setting reset back to false, then
	 * saves. A failed save is swallowed, leaving the defaults only in memory.
	 */
	public void setConfig() {
		try {
			cfg.set("reset", false);
			cfg.set("max-messages", true);
			cfg.set("enable-ingame-config", true);
			cfg.set("enable-hide", true);
			cfg.set("enable-colorplayers", true);
			cfg.set("clp.good", 0);
			cfg.set("clp.ok", 60);
			cfg.set("clp.near", 85);
			cfg.set("main-lobby.x", 0);
			cfg.set("main-lobby.y", 50);
			cfg.set("main-lobby.z", 0);
			cfg.set("main-lobby.world", "world");
			cfg.set("updates", true);
			cfg.save(config_file);
		} catch (Exception ex) {
		}
	}

	/**
	 * There are three outcomes. A missing file is created and filled with defaults. A file lacking
	 * any of the thirteen keys is rewritten with defaults and the reset check is skipped. A
	 * complete file is reset only when reset is true; setConfig then turns reset back to false, so
	 * the reset happens once. Any exception returns false.
	 */
	public boolean checkConfig() {
		if (maxMessages) {
			System.out.println("[" + name + "] Checking Configuration ...");
		}
		boolean valid = true;
		try {
			if (!config_file.exists()) {
				if (maxMessages) {
					System.out.println("[" + name + "] Config File doesn't exist! Creating new one ...");
				}
				// Saving the still-empty cfg writes the file before the defaults are added.
				cfg.save(config_file);
				if (maxMessages) {
					System.out.println("[" + name + "] Config File created!");
				}
				if (maxMessages) {
					System.out.println("[" + name + "] Setting default Configuration ...");
				}
				setConfig();
				if (maxMessages) {
					System.out.println("[" + name + "] Default Configuration set!");
				}
				return true;
			} else if (cfg.get("reset") == null || cfg.get("max-messages") == null || cfg.get("enable-ingame-config") == null || cfg.get("enable-hide") == null || cfg.get("enable-colorplayers") == null || cfg.get("clp.good") == null || cfg.get("clp.ok") == null || cfg.get("clp.near") == null || cfg.get("main-lobby.x") == null || cfg.get("main-lobby.y") == null || cfg.get("main-lobby.z") == null || cfg.get("updates") == null || cfg.get("main-lobby.world") == null) {
				if (maxMessages) {
					System.out.println("[" + name + "] An Objective in the Config was not found!");
				}
				if (maxMessages) {
					System.out.println("[" + name + "] Setting Default Configuration!");
				}
				setConfig();
				if (maxMessages) {
					System.out.println("[" + name + "] Default Configutation set!");
				}
				// Skips the reset branch, since setConfig has just restored every key.
				valid = false;
			}
			if (valid) {
				if (cfg.getBoolean("reset")) {
					if (maxMessages) {
						System.out.println("[" + name + "] Reset Function enabled. Resetting the Configuration ...");
					}
					setConfig();
					if (maxMessages) {
						System.out.println("[" + name + "] Reset Complete.");
					}
				} else {
					if (maxMessages) {
						System.out.println("[" + name + "] Configuration is valid.");
					}
				}
			}
			return true;
		} catch (Exception ex) {
			System.out.println("[" + name + "] ERROR by loading the Config. Make sure you have entered a valid Boolean (true/false) in the Option 'reset'!");
			return false;
		}
	}

	/**
	 * Counts the files it had to create. On a first start all six are missing, and the count line
	 * reports 6 whatever max-messages says. An exception stops the remaining checks and is
	 * swallowed without any message.
	 */
	public void checkDatabaseFiles() {
		if (maxMessages) {
			System.out.println("[" + name + "] Checking Databases ...");
		}
		try {
			int created = 0;
			// The temp folder that every rewrite of a data file goes through
			temp_removenick.getParentFile().mkdirs();
			if (!lobbys.exists()) {
				created++;
				lobbys.createNewFile();
			}
			if (!groups.exists()) {
				created++;
				groups.createNewFile();
			}
			if (!hide.exists()) {
				created++;
				hide.createNewFile();
			}
			if (!hideall.exists()) {
				created++;
				hideall.createNewFile();
			}
			if (!nicknames.exists()) {
				created++;
				nicknames.createNewFile();
			}
			if (!originalnames.exists()) {
				created++;
				originalnames.createNewFile();
			}
			if (created > 0) {
				System.out.println("[" + name + "] " + created + " new Databases have been created!");
			}
			if (maxMessages) {
				System.out.println("[" + name + "] Checking Databases done!");
			}
		} catch (Exception ex) {
		}
	}
	
	/**
	 * Checks the sixteen temp files declared above. File.delete reports failure through its return
	 * value, not an exception, so true comes back even if a file stayed. False comes only from a
	 * thrown exception.
	 */
	public boolean deleteTempFiles(){
		try{
			if(temp_updateversion110b_100r.exists()){
				temp_updateversion110b_100r.delete();
			}
			if(temp_removedata0.exists()){
				temp_removedata0.delete();
			}
			if(temp_removedata1.exists()){
				temp_removedata1.delete();
			}
			if(temp_overridedata.exists()){
				temp_overridedata.delete();
			}
			if(temp_resetplayerc.exists()){
				temp_resetplayerc.delete();
			}
			if(temp_updatedata0.exists()){
				temp_updatedata0.delete();
			}
			if(temp_updatedata1.exists()){
				temp_updatedata1.delete();
			}
			if(temp_removegroup.exists()){
				temp_removegroup.delete();
			}
			if(temp_addplayer.exists()){
				temp_addplayer.delete();
			}
			if(temp_removeplayer0.exists()){
				temp_removeplayer0.delete();
			}
			if(temp_removeplayer1.exists()){
				temp_removeplayer1.delete();
			}
			if(temp_resetplayers.exists()){
				temp_resetplayers.delete();
			}
			if(temp_showplayer.exists()){
				temp_showplayer.delete();
			}
			if(temp_showallplayers.exists()){
				temp_showallplayers.delete();
			}
			if(temp_removehideall.exists()){
				temp_removehideall.delete();
			}
			if(temp_removenick.exists()){
				temp_removenick.delete();
			}
			return true;
		}catch(Exception ex){
			return false;
		}
	}

	@Override
	public void onEnable() {
		if (maxMessages) {
			System.out.println("[" + name + "] Checking Files ...");
		}
		// The boolean from checkConfig is ignored, so startup continues even when loading the
		// config failed.
		checkConfig();
		checkDatabaseFiles();
		Lobbys.updateVersion110b_100r();
		// Collects both reset results. Each reset runs even if the first fails, unlike onDisable,
		// which short-circuits.
		boolean failed = false;
		if (!Lobbys.resetPlayerCount()) {
			System.out.println("[" + name + "] ERROR by resetting the PlayerCount!");
			failed = true;
		}
		if (!Players.resetPlayers()) {
			System.out.println("[" + name + "] ERROR by resetting Players");
			failed = true;
		}
		if (failed) {
			System.out.println("[" + name + "] It's recommend to stop the Server and check all Files again, otherwise big problems could happen!");
		} else {
			if (maxMessages) {
				System.out.println("[" + name + "] Checking Files complete!");
			}
		}

		HideShow.resetHideAll();

		if (maxMessages) {
			System.out.println("[" + name + "] loading ...");
		}

		if (maxMessages) {
			System.out.println("[" + name + "] Enabling Commands ...");
		}

		// Each command name must be declared in plugin.yml. Otherwise getCommand returns null,
		// setExecutor throws, and the rest of onEnable does not run.
		getCommand("config").setExecutor(new ConfigCommand(this));
		getCommand("lobbys").setExecutor(new LobbysCommand());
		getCommand("leave").setExecutor(new LeaveCommand(this));
		getCommand("hide").setExecutor(new HideCommand(this));

		if (maxMessages) {
			System.out.println("[" + name + "] Commands enabled!");
		}

		if (maxMessages) {
			System.out.println("[" + name + "] Enabling Listeners ...");
		}

		PluginManager pm = getServer().getPluginManager();

		pm.registerEvents(new SignClickListener(), this);
		pm.registerEvents(new LeaveListener(this), this);
		pm.registerEvents(new JoinListener(), this);

		if (maxMessages) {
			System.out.println("[" + name + "] Listeners enabled!");
		}

		if (maxMessages) {
			System.out.println("[" + name + "] Starting Tasks ...");
		}

		// Delay and period are in server ticks, 20 per second at normal speed. SignUpdater runs at
		// once and then every 5 ticks, about four times a second. HideUpdater first runs after
		// 1200 ticks and then once a minute.
		update = new SignUpdater(this).runTaskTimer(this, 0, 5);
		updateHide = new HideUpdater().runTaskTimer(this, 1200, 1200);

		if (maxMessages) {
			System.out.println("[" + name + "] Tasks started!");
		}

		if (maxMessages) {
			System.out.println("[" + name + "] loading complete!");
		}
		System.out.println("[" + name + "] " + complete + " successfully started!");
	}

	@Override
	public void onDisable() {
		if (maxMessages) {
			System.out.println("[" + name + "] Shutting down Tasks ...");
		}
		// Assumes onEnable reached the task start; if enabling stopped earlier, these fields are
		// still null.
		update.cancel();
		updateHide.cancel();
		if (maxMessages) {
			System.out.println("[" + name + "] Tasks shutted down!");
		}

		if (maxMessages) {
			System.out.println("[" + name + "] Removing all Players from Data ...");
		}
		// With &&, Players.resetPlayers is not called when resetPlayerCount fails, so the error
		// message covers either failure.
		if (Lobbys.resetPlayerCount() && Players.resetPlayers()) {
			if (maxMessages) {
				System.out.println("[" + name + "] Removing done!");
			}
		} else {
			System.out.println("[" + name + "] ERROR by removing all Players!");
		}

		HideShow.resetHideAll();

		if (maxMessages) {
			System.out.println("[" + name + "] Saving Config ...");
		}
		try {
			// cfg holds what /config changed, including a reset requested for the next start
			cfg.save(config_file);
		} catch (Exception ex) {
		}
		if (maxMessages) {
			System.out.println("[" + name + "] Saving Config done!");
		}

		if (maxMessages) {
			System.out.println("[" + name + "] Deleting Temp Files ...");
		}

		// Returns false only when an exception was thrown, not when a file survived.
		if (deleteTempFiles()) {
			if (maxMessages) {
				System.out.println("[" + name + "] Deleting successfull!");
			}
		} else {
			System.out.println("[" + name + "] ERROR by deleting Temp Files! Be sure they are all closed!");
		}

		System.out.println("[" + name + "] " + complete + " has successfully shutdown!");
	}
}
