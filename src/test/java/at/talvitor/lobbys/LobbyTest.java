/*
 * Lobbies are set up from console lines (a sign, an op registering it with /lobbys, clicks); then
 * teleports in the output and the rows of groups.ppdb and data.ppdb, whose last two µ-separated
 * fields are the maximum and current player count, are checked.
 */
package at.talvitor.lobbys;

import static at.talvitor.lobbys.ServerRun.console;
import static at.talvitor.lobbys.ServerRun.fresh;
import static at.talvitor.lobbys.ServerRun.has;
import static at.talvitor.lobbys.ServerRun.read;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Joining a lobby by its sign, /leave, and quitting the server. */
class LobbyTest {

	/**
	 * Arena, group red, holds at most 2; no destination world is given, so teleports stay in the
	 * sign's world.
	 */
	static final String TWO_IN_ARENA = """
			sign world 10 64 10 lobby|Arena|red|2
			join alice op
			join bob
			look alice 10 64 10
			alice /lobbys 100 64 100
			click alice 10 64 10
			click bob 10 64 10
			""";

	@Test
	void twoPlayersJoinByClickingTheSign() throws Exception {
		fresh();
		String out = console(TWO_IN_ARENA);
		has(out, "alice -> world 100.0,64.0,100.0", "bob -> world 100.0,64.0,100.0");
		assertEquals("red,alice,bob\n", read("groups.ppdb"));
		assertTrue(read("data.ppdb").endsWith("µ2µ2\n"));
		console("stop");
	}

	/**
	 * The nether sign only brings that world into being for the destination; with a maximum of 1,
	 * alice fills the lobby and bob is neither moved nor added to the group.
	 */
	@Test
	void fullLobbyRefusesTheNextPlayer() throws Exception {
		fresh();
		String out = console("""
				sign nether 0 0 0 a|b|c|d
				sign world 20 64 20 lobby|Solo|solo|1
				join alice op
				join bob
				look alice 20 64 20
				alice /lobbys 5 70 5 nether
				click alice 20 64 20
				click bob 20 64 20
				""");
		has(out, "alice -> nether 5.0,70.0,5.0", "[bob] This Lobby is full!");
		assertFalse(out.contains("bob ->"), out);
		assertEquals("solo,alice\n", read("groups.ppdb"));
		console("stop");
	}

	@Test
	void leaveTakesOnlyThatPlayerBackToTheMainLobby() throws Exception {
		fresh();
		String out = console(TWO_IN_ARENA + """
				alice /leave
				join carl
				carl /leave
				""");
		// 0,50,0 in world is the main lobby from the config.yml defaults; carl was never in a
		// lobby.
		has(out, "event PlayerLeftLobbyEvent", "alice -> world 0.0,50.0,0.0", "[carl] You're not in an Lobby!");
		assertEquals("red,bob\n", read("groups.ppdb"));
		assertTrue(read("data.ppdb").endsWith("µ2µ1\n"));
		console("stop");
	}

	@Test
	void leaveFallsBackToTheLobbySignsWorldWhenTheMainLobbyWorldIsNotLoaded() throws Exception {
		fresh();
		console("stop");
		// After a first run has written config.yml, the main lobby's world is pointed at one that
		// never exists; alice, moved to arena, still returns to world, where the lobby sign
		// stands.
		ServerRun.write("config.yml", read("config.yml").replace("world: world", "world: nowhere"));
		String out = console("""
				sign arena 0 0 0 a|b|c|d
				sign world 10 64 10 lobby|Arena|red|2
				join alice op
				look alice 10 64 10
				alice /lobbys 100 64 100 arena
				click alice 10 64 10
				alice /leave
				stop
				""");
		has(out, "alice -> arena 100.0,64.0,100.0", "alice -> world 0.0,50.0,0.0");
	}

	@Test
	void quitLeavesTheLobbyAndDropsNicknameAndHideAll() throws Exception {
		fresh("nicknames.txt", "Foxy\n");
		String out = console(TWO_IN_ARENA + """
				alice /hide
				bob /hide
				quit alice
				""");
		// Quitting acts as /leave, then drops alice's hide-all line and her nickname record but
		// keeps bob's; both got Foxy, the only name in the list.
		has(out, "event PlayerLeftLobbyEvent", "alice -> world 0.0,50.0,0.0");
		assertEquals("red,bob\n", read("groups.ppdb"));
		assertTrue(read("data.ppdb").endsWith("µ2µ1\n"));
		assertEquals("bob\n", read("hideall.ppdb"));
		assertEquals("bob,Foxy\n", read("originalnames.ppdb"));
		console("stop");
	}
}
