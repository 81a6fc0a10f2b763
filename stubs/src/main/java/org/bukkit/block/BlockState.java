/*
 * Stand-in for a Bukkit block state: a snapshot of one block.
 */
package org.bukkit.block;

import org.bukkit.World;

public class BlockState {

	private final World world;
	private final int x;
	private final int y;
	private final int z;

	public BlockState(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getZ() {
		return z;
	}

	public World getWorld() {
		return world;
	}
}
