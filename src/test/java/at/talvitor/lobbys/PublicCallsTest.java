/*
 * Calls the static lobby, group, hiding and nickname methods directly between console lines and
 * checks their results against the files they write.
 */
package at.talvitor.lobbys;

import static at.talvitor.lobbys.ServerRun.console;
import static at.talvitor.lobbys.ServerRun.fresh;
import static at.talvitor.lobbys.ServerRun.read;
import static at.talvitor.lobbys.ServerRun.server;
import static at.talvitor.lobbys.ServerRun.write;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import at.talvitor.lobbys.events.PlayerLeftLobbyEvent;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.junit.jupiter.api.Test;

/** The calls other plug-ins use, made while the server runs the plug-in. */
class PublicCallsTest {

	public static class LeftListener implements Listener {
		List<String> left = new ArrayList<String>();

		@EventHandler
		public void onLeft(PlayerLeftLobbyEvent e) {
			left.add(e.getPlayer().getName() + " left " + e.getLobby().getName());
		}
	}

	@Test
	void otherPluginsReadAndChangeLobbiesGroupsHidingAndNicknames() throws Exception {
		fresh("nicknames.txt", "Foxy\n");
		console("sign world 10 64 10 lobby|Arena|red|2\njoin alice op\njoin bob\nlook alice 10 64 10\nalice /lobbys 100 64 100");
		// alice and bob enter red only through these calls, not by the sign.
		assertTrue(Players.addPlayer("red", "alice") && Players.addPlayer("red", "bob"));
		assertArrayEquals(new String[] { "alice", "bob" }, Players.getPlayers("red"));
		assertTrue(Players.removePlayer("red", "alice"));
		assertEquals("red,bob\n", read("groups.ppdb"));

		LobbyData lobby = Lobbys.getData("red");
		lobby.setPlayerCount(1);
		assertTrue(Lobbys.overrideData(lobby));
		// Looked up by block coordinates and world alone, the returned lobby has the stored name
		// and the count of 1 just written.
		LobbyData stored = lobby.updateData(new LobbyData("", "", 10, 64, 10, "world", "", "", "", "", 0, 0));
		assertEquals("Arena", stored.getName());
		assertEquals(1, stored.getPlayerCount());

		assertTrue(HideShow.hidePlayer("alice", "bob"));
		assertArrayEquals(new String[] { "bob" }, HideShow.getHiddenPlayers("alice"));
		// A viewer with no hide line gives null, not an empty array.
		assertNull(HideShow.getHiddenPlayers("bob"));
		assertTrue(HideShow.hideAllPlayers("bob") && HideShow.removeHideAll("bob"));
		// The second removal finds no entry.
		assertFalse(HideShow.removeHideAll("bob"));

		assertTrue(NickNames.hasNickname("alice"));
		assertTrue(NickNames.removeNickname("alice"));
		assertFalse(NickNames.hasNickname("alice"));

		LeftListener listener = new LeftListener();
		// Registered with no plug-in; bob, in red only through the call above, leaves and gives
		// one event naming Arena.
		server.getPluginManager().registerEvents(listener, null);
		console("bob /leave");
		assertEquals(List.of("bob left Arena"), listener.left);
		console("stop");
	}

	@Test
	void removingAPlayerKeepsTheOtherNamesOfEachGroup() throws Exception {
		fresh();
		console("");
		write("groups.ppdb", "red,alice,bob,alice\nblue,carl,alice\ngreen,alice\n");
		// Every occurrence of alice goes from every group, the duplicate in red too; a group left
		// empty keeps its id.
		assertTrue(Players.removePlayer("alice"));
		assertEquals("red,bob\nblue,carl\ngreen\n", read("groups.ppdb"));

		write("groups.ppdb", "red,alice,bob\nblue,bob\n");
		assertTrue(Players.removePlayer("blue", "bob"));
		assertEquals("red,alice,bob\nblue\n", read("groups.ppdb"));
		// A name not in the group gives false and leaves the file unchanged.
		assertFalse(Players.removePlayer("blue", "alice"));
		assertEquals("red,alice,bob\nblue\n", read("groups.ppdb"));
		console("stop");
	}
}
