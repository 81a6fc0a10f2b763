package at.talvitor.lobbys;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.World;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Updates all available signs in the loaded Chunks, checking for
 * Lobby-Signs
 * 
 */

public class SignUpdater extends BukkitRunnable {

	private Main plugin;

	public SignUpdater(Main plugin) {
		this.plugin = plugin;
	}

	public void run() {
		for(World world : Bukkit.getWorlds()) {
			for(Chunk chunk : world.getLoadedChunks()) {
				for(BlockState state : chunk.getTileEntities()) {
					if(state instanceof Sign) {
						Sign sign = (Sign) state;
						String firstLine = sign.getLine(0);
						if(firstLine.equalsIgnoreCase("§4[Lobby]")) {
							boolean colorPlayers = plugin.cfg.getBoolean("enable-colorplayers");
							LobbyData data = Lobbys.getData(sign.getX(), sign.getY(), sign.getZ());
							if(data == null) {
								continue;
							}
							int max = data.getMaximalPlayerCount();
							int playerCount = data.getPlayerCount();
							// Only read when max > 0, so the division by zero for an unlimited
							// lobby is never used; e.g. 9 of 10 players gives 90.0.
							float percent = (float) playerCount / (float) max * 100;
							if(max > 0) {
								if(colorPlayers) {
									int good = plugin.cfg.getInt("clp.good");
									int ok = plugin.cfg.getInt("clp.ok");
									int near = plugin.cfg.getInt("clp.near");
									// Tested from the highest threshold down; with near 80, ok 50
									// and good 20, 6 of 10 (60%) falls into the yellow branch.
									if(percent >= near) {
										sign.setLine(3, "§c" + playerCount + " / " + max);
									} else if(percent >= ok && percent < near) {
										sign.setLine(3, "§e" + playerCount + " / " + max);
									} else if(percent >= good && percent < ok) {
										sign.setLine(3, "§a" + playerCount + " / " + max);
									} else if(percent < good) {
										sign.setLine(3, "§2" + playerCount + " / " + max);
									}
									if(percent >= 90) {
										sign.setLine(2, "§cHurry up!");
									} else {
										sign.setLine(2, "§7Click to Join!");
									}
								} else {
									sign.setLine(3, "§r" + playerCount + " / " + max);
								}
							} else if(max == 0) {
								sign.setLine(3, "§rUnlimited");

							}
							// Written before the status checks so the restarting banner can
							// overwrite it.
							sign.setLine(1, data.getName());
							if(max == -2) {
								sign.setLine(0, "§4[Lobby]");
								sign.setLine(1, "§4=============");
								sign.setLine(2, "§4RESTARTING");
								sign.setLine(3, "§4=============");
							} else if(max == -3) {
								sign.setLine(2, "§bStarted");
							}
							sign.update();
						}
					}
				}
			}
		}
	}
}
