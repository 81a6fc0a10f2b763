/*
 * Registers lobby signs with /lobbys while an op looks at them and checks the rewritten sign text,
 * the replies, and the rows of data.ppdb and groups.ppdb.
 */
package at.talvitor.lobbys;

import static at.talvitor.lobbys.ServerRun.console;
import static at.talvitor.lobbys.ServerRun.fresh;
import static at.talvitor.lobbys.ServerRun.has;
import static at.talvitor.lobbys.ServerRun.read;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class LobbysCommandTest {

	/**
	 * Arena (group red, at most 2) is registered with destination 100 64 100 and no world; the
	 * Park sign, with a maximum of 0, is only placed.
	 */
	static final String TWO_SIGNS = """
			sign world 10 64 10 lobby|Arena|red|2
			sign world 20 64 20 lobby|Park|blue|0
			join alice op
			look alice 10 64 10
			alice /lobbys 100 64 100
			""";

	@Test
	void registersTwoLobbySigns() throws Exception {
		fresh();
		String out = console(TWO_SIGNS + """
				look alice 20 64 20
				alice /lobbys 1 2 3 nether
				alice /lobbys 7 7 7
				sign world 10 64 10 lobby|Arena|red|many
				look alice 10 64 10
				alice /lobbys 7 7 7
				stop
				""");
		// A registered sign's first line is no longer "lobby", so the third /lobbys, aimed again
		// at Park, is refused; Arena rewritten with a maximum of "many" turns into the error sign.
		has(out, "sign world 10,64,10: §4[Lobby] | §6Arena | §7Click to join! | §a0 / 2", "[alice] Done!",
				"sign world 20,64,20: §4[Lobby] | §6Park | §7Click to join! | §aUnlimited", "[alice] Error! First Line is not a valid Type!",
				"sign world 10,64,10: §c!!>Error<!! | §cWrong | §cParameters | §cset!");
		// Per row: group, name, block x, y, z as decimals, block world, destination x, y, z as
		// typed, destination world or "_", maximum and count; the failed re-registration left
		// Arena's row as it was.
		assertEquals("redµArenaµ10.0µ64.0µ10.0µworldµ100µ64µ100µ_µ2µ0\nblueµParkµ20.0µ64.0µ20.0µworldµ1µ2µ3µnetherµ0µ0\n", read("data.ppdb"));
		assertEquals("red\nblue\n", read("groups.ppdb"));
	}

	@Test
	void refusesBadSignsAndSenders() throws Exception {
		fresh();
		String out = console("""
				sign world 1 64 1 lobby|Arena||2
				sign world 2 64 2 shop|Arena|red|2
				join alice op
				join bob
				look alice 1 64 1
				alice /lobbys 0 0 0
				look alice 2 64 2
				alice /lobbys 0 0 0
				look alice 3 64 3
				alice /lobbys 0 0 0
				look bob 2 64 2
				bob /lobbys 0 0 0
				sign world 4 64 4 lobby|Arena|red|many
				look alice 4 64 4
				alice /lobbys 0 0 0 nether
				stop
				""");
		// An empty group and a non-numeric maximum give the error sign, even with a world given;
		// another type, no sign at 3 64 3 and bob without op are refused, and nothing is stored.
		has(out, "sign world 1,64,1: §c!!>Error<!! | §cWrong | §cParameters | §cset!", "sign world 4,64,4: §c!!>Error<!! | §cWrong | §cParameters | §cset!", "[alice] Error! First Line is not a valid Type!",
				"[alice] You have to look at a Sign!", "[bob] You have to be OP (Operator) on this Server to use this Command!");
		assertEquals("", read("data.ppdb"));
	}

	@Test
	void infoShowsTheLobbyOfTheSignLookedAt() throws Exception {
		fresh();
		String out = console(TWO_SIGNS + """
				alice /lobbys info
				look alice 20 64 20
				alice /lobbys info
				stop
				""");
		// The stored "_" is reported as a null destination world; Park was never registered.
		has(out, "[alice] > Group ID: red, Name: Arena", "[alice] > BlockX: 10, BlockY 64, BlockZ: 10, BlockWorld: world",
				"[alice] > DestinationX: 100, DestinationY: 64, DestinationZ: 100, DestinationWorld: null",
				"[alice] > Maximal Players: 2, Current Players: 0", "[alice] No Data for this Sign aviable!");
	}

	@Test
	void updateDropsLobbiesWithoutSignAndTheirGroups() throws Exception {
		fresh("data.ppdb", "redµArenaµ10µ64µ10µworldµ1µ2µ3µ_µ8µ0\nblueµGoneµ20µ64µ20µworldµ1µ2µ3µ_µ4µ0\n", "groups.ppdb", "red\nblue\ngreen\n");
		String out = console("""
				sign world 10 64 10 §4[Lobby]|Arena|x|y
				sign nether 10 64 10 §4[Lobby]|Arena|x|y
				sign nether 20 64 20 §4[Lobby]|Gone|x|y
				/lobbys update
				""");
		// Blue's sign stands only in nether, not in the world its row names, so blue's row goes;
		// groups.ppdb keeps only groups that still have a lobby, so green goes too.
		has(out, "[Lobbys] Removed Group with ID: blue", "[Lobbys] Update successful!", "[console] Updating done!");
		assertEquals("redµArenaµ10µ64µ10µworldµ1µ2µ3µ_µ8µ0\n", read("data.ppdb"));
		assertEquals("red\n", read("groups.ppdb"));
		console("stop");
	}
}
