/*
 * Stand-in for a Bukkit block: a place in a world; a null world is air.
 */
package org.bukkit.block;

import org.bukkit.World;

public class Block {

	private final World world;
	private final int x;
	private final int y;
	private final int z;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public BlockState getState() {
		return world == null ? new BlockState(null, x, y, z) : world.getState(x, y, z);
	}
}
