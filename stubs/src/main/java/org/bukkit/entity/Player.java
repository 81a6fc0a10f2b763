/*
 * Stand-in for a Bukkit player: prints what the person playing would see, and tracks which
 * players this one can't see.
 */
package org.bukkit.entity;

import java.util.LinkedHashSet;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;

public class Player implements OfflinePlayer, CommandSender {

	private final String name;
	private final boolean op;
	private final Set<Player> hidden = new LinkedHashSet<Player>();
	private World world;
	private Block target;
	private boolean online = true;

	public Player(String name, boolean op, World world) {
		this.name = name;
		this.op = op;
		this.world = world;
	}

	public String getName() {
		return name;
	}

	public Player getPlayer() {
		return online ? this : null;
	}

	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message);
	}

	public boolean isOp() {
		return op;
	}

	/** An operator has every permission, others none. */
	public boolean hasPermission(String permission) {
		return op;
	}

	public boolean teleport(Location location) {
		world = location.getWorld();
		System.out.println(name + " -> " + location);
		return true;
	}

	public World getWorld() {
		return world;
	}

	/** The block set by the console's "look", else air. */
	public Block getTargetBlock(Set<Byte> transparent, int maxDistance) {
		return target != null ? target : new Block(null, 0, 0, 0);
	}

	/** A player is never hidden from themselves. */
	public void hidePlayer(Player player) {
		if (player != this && hidden.add(player)) {
			System.out.println(name + " can't see " + player.getName());
		}
	}

	public void showPlayer(Player player) {
		if (hidden.remove(player)) {
			System.out.println(name + " sees " + player.getName());
		}
	}

	/** null shows the player under their own name again. */
	public void setDisplayName(String displayName) {
		System.out.println(name + " is shown as " + (displayName == null ? name : displayName));
	}

	public void look(Block block) {
		target = block;
	}

	public void quit() {
		online = false;
	}
}
