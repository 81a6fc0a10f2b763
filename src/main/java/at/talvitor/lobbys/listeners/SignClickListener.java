package at.talvitor.lobbys.listeners;

import at.talvitor.lobbys.LobbyData;
import at.talvitor.lobbys.Lobbys;
import at.talvitor.lobbys.Players;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

/**
 * Joins a lobby when its sign is right-clicked.
 */
public class SignClickListener implements Listener {

	@EventHandler
	public void onSignClick(PlayerInteractEvent e) {
		if (e.getAction() != Action.RIGHT_CLICK_BLOCK) {
			return;
		}
		BlockState bs = e.getClickedBlock().getState();
		if (!(bs instanceof Sign)) {
			return;
		}
		Sign sign = (Sign) bs;
		// Lobby signs are recognised by their first line, as in SignUpdater
		if (!sign.getLine(0).equalsIgnoreCase("§4[Lobby]")) {
			return;
		}
		LobbyData data = Lobbys.getData(sign.getX(), sign.getY(), sign.getZ());
		if (data == null) {
			return;
		}
		Player p = e.getPlayer();
		// A maximum of 0 or below has no limit
		if (data.getMaximalPlayerCount() >= 1 && data.getPlayerCount() >= data.getMaximalPlayerCount()) {
			p.sendMessage("This Lobby is full!");
			return;
		}
		Players.addPlayer(data.getGroupId(), p.getName());
		data.setPlayerCount(data.getPlayerCount() + 1);
		Lobbys.overrideData(data);
		// "_" or a world that is not loaded gives null, so the player stays in the sign's world
		World world = data.getDestWorld();
		p.teleport(new Location(world != null ? world : sign.getWorld(), Double.parseDouble(data.getDestX()),
				Double.parseDouble(data.getDestY()), Double.parseDouble(data.getDestZ())));
	}
}
