/*
 * Stand-in for Bukkit's BukkitTask: a scheduled runnable that cancel() stops.
 */
package org.bukkit.scheduler;

public class BukkitTask {

	private final Runnable runnable;
	private final long period;
	private long next;
	private boolean cancelled;

	public BukkitTask(Runnable runnable, long first, long period) {
		this.runnable = runnable;
		this.next = first;
		this.period = period;
	}

	public void cancel() {
		cancelled = true;
	}

	/** Called by the server on each tick; runs the task when it is due. */
	public void tick(long now) {
		if (!cancelled && now >= next) {
			next = now + period;
			try {
				runnable.run();
			} catch (RuntimeException e) {
				System.out.println("A scheduled task generated an exception");
				e.printStackTrace();
			}
		}
	}
}
