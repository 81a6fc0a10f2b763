/*
 * Stand-in for a Bukkit world: a name and the signs placed in it, nothing else.
 */
package org.bukkit;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;

public class World {

	private final String name;
	// [x, y, z] -> the four lines of the sign there
	private final Map<List<Integer>, String[]> signs = new LinkedHashMap<List<Integer>, String[]>();

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** All of the world is one loaded chunk. */
	public Chunk[] getLoadedChunks() {
		return new Chunk[] { new Chunk(this) };
	}

	public Block getBlockAt(int x, int y, int z) {
		return new Block(this, x, y, z);
	}

	/** A snapshot of the block: a Sign where a sign stands, else a plain state. */
	public BlockState getState(int x, int y, int z) {
		return state(List.of(x, y, z));
	}

	BlockState[] getSigns() {
		return signs.keySet().stream().map(this::state).toArray(BlockState[]::new);
	}

	private BlockState state(List<Integer> at) {
		String[] lines = signs.get(at);
		return lines == null ? new BlockState(this, at.get(0), at.get(1), at.get(2)) : new Sign(this, at.get(0), at.get(1), at.get(2), lines.clone());
	}

	/** Places or rewrites a sign; true when its lines changed. */
	public boolean setSign(int x, int y, int z, String[] lines) {
		return !Arrays.equals(signs.put(List.of(x, y, z), lines.clone()), lines);
	}

	@Override
	public String toString() {
		return name;
	}
}
