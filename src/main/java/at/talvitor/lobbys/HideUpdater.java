/*
 * Each scheduled run calls HideShow.updateHide, re-hiding everyone from online hide-all players.
 */
package at.talvitor.lobbys;

import org.bukkit.scheduler.BukkitRunnable;

public class HideUpdater extends BukkitRunnable{

	public void run(){
		HideShow.updateHide();
	}
	
}
