/*
 * Stand-in for the Bukkit server (the host program), not the real one: it loads the plug-in that
 * plugin.yml on the classpath names, enables it, reads console lines from standard input until
 * "stop" or the end of input, then disables it. Worlds hold signs only; ticks pass when told.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

public class Server {

	private final List<World> worlds = new ArrayList<World>();
	// Everyone who has joined, by lower-case name; the entry is the player's latest session
	private final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final Map<String, PluginCommand> commands = new LinkedHashMap<String, PluginCommand>();
	private final List<BukkitTask> tasks = new ArrayList<BukkitTask>();
	private final PluginManager pluginManager = new PluginManager();
	private long currentTick;
	private JavaPlugin plugin;

	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			System.out.println("[console] " + message);
		}

		public boolean hasPermission(String permission) {
			return true;
		}
	};

	public Server() {
		Bukkit.setServer(this);
		world("world");
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server();
		server.enable();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null && server.console(line)) {
		}
		server.disable();
	}

	public Player[] getOnlinePlayers() {
		return players.values().stream().filter(p -> p.getPlayer() != null).toArray(Player[]::new);
	}

	public OfflinePlayer[] getOfflinePlayers() {
		return players.values().toArray(new OfflinePlayer[0]);
	}

	public List<World> getWorlds() {
		return worlds;
	}

	public World getWorld(String name) {
		for (World world : worlds) {
			if (world.getName().equals(name)) {
				return world;
			}
		}
		return null;
	}

	/**
	 * Only an exact name, ignoring case, is found here, while Bukkit's getPlayer also matches an
	 * online player whose name starts with the given text.
	 */
	public Player getPlayer(String name) {
		Player player = players.get(name.toLowerCase());
		return player == null ? null : player.getPlayer();
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	/** Used by BukkitRunnable: the task first runs delay ticks from now, then every period ticks. */
	public BukkitTask schedule(BukkitRunnable runnable, long delay, long period) {
		BukkitTask task = new BukkitTask(runnable, currentTick + delay, period);
		tasks.add(task);
		return task;
	}

	/** Loads the plug-in named by plugin.yml on the classpath and enables it. */
	@SuppressWarnings("unchecked")
	public void enable() throws Exception {
		Map<String, Object> description = new Yaml().load(Server.class.getClassLoader().getResourceAsStream("plugin.yml"));
		Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
		if (declared != null) {
			for (Map.Entry<String, Map<String, Object>> entry : declared.entrySet()) {
				Object aliases = entry.getValue() == null ? null : entry.getValue().get("aliases");
				List<String> list = aliases instanceof List ? (List<String>) aliases
						: aliases == null ? new ArrayList<String>() : Arrays.asList(aliases.toString());
				commands.put(entry.getKey().toLowerCase(), new PluginCommand(entry.getKey(), list));
			}
		}
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, (String) description.get("name"), commands);
		plugin.onEnable();
	}

	public void disable() {
		plugin.onDisable();
		tasks.clear();
	}

	/** Handles one console line; false once the line is "stop". */
	public boolean console(String line) {
		String[] words = line.trim().split(" +");
		try {
			switch (words[0]) {
			case "":
				break;
			case "stop":
				return false;
			case "tick":
				tick(Integer.parseInt(words[1]));
				break;
			case "join":
				join(words[1], words.length > 2 && words[2].equalsIgnoreCase("op"));
				break;
			case "quit":
				Player quitting = online(words[1]);
				pluginManager.fire(new PlayerQuitEvent(quitting));
				quitting.quit();
				break;
			case "look":
				Player looking = online(words[1]);
				looking.look(block(looking.getWorld(), words));
				break;
			case "click":
				Player clicking = online(words[1]);
				pluginManager.fire(new PlayerInteractEvent(clicking, Action.RIGHT_CLICK_BLOCK, block(clicking.getWorld(), words)));
				break;
			case "sign":
				String[] parts = line.trim().split(" +", 6);
				String[] lines = Arrays.copyOf((parts.length > 5 ? parts[5] : "").split("\\|", -1), 4);
				for (int i = 0; i < 4; i++) {
					lines[i] = lines[i] == null ? "" : lines[i].trim();
				}
				world(words[1]).setSign(Integer.parseInt(words[2]), Integer.parseInt(words[3]), Integer.parseInt(words[4]), lines);
				break;
			default:
				if (words[0].startsWith("/")) {
					command(console, line.trim().substring(1));
				} else if (words.length > 1 && words[1].startsWith("/")) {
					command(online(words[0]), line.trim().substring(words[0].length()).trim().substring(1));
				} else {
					throw new IllegalArgumentException("no such console command");
				}
			}
		} catch (RuntimeException e) {
			System.out.println("can't read \"" + line + "\": " + (e.getMessage() == null ? e : e.getMessage()));
		}
		return true;
	}

	private void tick(int count) {
		for (int i = 0; i < count; i++) {
			currentTick++;
			for (BukkitTask task : new ArrayList<BukkitTask>(tasks)) {
				task.tick(currentTick);
			}
		}
	}

	private void join(String name, boolean op) {
		if (getPlayer(name) != null) {
			throw new IllegalArgumentException(name + " is already online");
		}
		Player player = new Player(name, op, world("world"));
		players.put(name.toLowerCase(), player);
		pluginManager.fire(new PlayerJoinEvent(player));
	}

	private Player online(String name) {
		Player player = getPlayer(name);
		if (player == null) {
			throw new IllegalArgumentException(name + " is not online");
		}
		return player;
	}

	private World world(String name) {
		World world = getWorld(name);
		if (world == null) {
			world = new World(name);
			worlds.add(world);
		}
		return world;
	}

	private static Block block(World world, String[] words) {
		return world.getBlockAt(Integer.parseInt(words[2]), Integer.parseInt(words[3]), Integer.parseInt(words[4]));
	}

	private void command(CommandSender sender, String text) {
		String[] words = text.trim().split(" +");
		String[] args = Arrays.copyOfRange(words, 1, words.length);
		for (PluginCommand command : commands.values()) {
			if (command.getName().equalsIgnoreCase(words[0]) || command.getAliases().stream().anyMatch(words[0]::equalsIgnoreCase)) {
				try {
					command.execute(sender, words[0], args);
				} catch (RuntimeException e) {
					e.printStackTrace();
					sender.sendMessage("An internal error occurred while attempting to perform this command");
				}
				return;
			}
		}
		sender.sendMessage("Unknown command \"/" + words[0] + "\".");
	}
}
