/*
 * Stand-in for Bukkit's BukkitRunnable: a task the server runs on its ticks.
 */
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {

	/** First run after delay ticks, then every period ticks, until the task is cancelled. */
	public BukkitTask runTaskTimer(JavaPlugin plugin, long delay, long period) {
		return plugin.getServer().schedule(this, delay, period);
	}
}
