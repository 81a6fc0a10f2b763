/*
 * Stand-in for a Bukkit sign: setLine changes this snapshot, update() writes it to the world.
 */
package org.bukkit.block;

import org.bukkit.World;

public class Sign extends BlockState {

	private final String[] lines;

	public Sign(World world, int x, int y, int z, String[] lines) {
		super(world, x, y, z);
		this.lines = lines;
	}

	public String getLine(int index) {
		return lines[index];
	}

	public void setLine(int index, String line) {
		lines[index] = line;
	}

	/** Prints the sign when its lines in the world change. */
	public void update() {
		if (getWorld().setSign(getX(), getY(), getZ(), lines)) {
			System.out.println("sign " + getWorld().getName() + " " + getX() + "," + getY() + "," + getZ() + ": " + String.join(" | ", lines));
		}
	}
}
