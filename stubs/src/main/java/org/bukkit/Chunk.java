/*
 * Stand-in for a Bukkit chunk: its tile entities are the world's signs.
 */
package org.bukkit;

import org.bukkit.block.BlockState;

public class Chunk {

	private final World world;

	Chunk(World world) {
		this.world = world;
	}

	public BlockState[] getTileEntities() {
		return world.getSigns();
	}
}
