/*
 * Stores lobbies in data.ppdb, places signs over them and runs ticks so the sign pass rewrites
 * them, then matches the printed text.
 */
package at.talvitor.lobbys;

import static at.talvitor.lobbys.ServerRun.console;
import static at.talvitor.lobbys.ServerRun.fresh;
import static at.talvitor.lobbys.ServerRun.has;

import org.junit.jupiter.api.Test;

class SignUpdaterTest {

	@Test
	void signsShowCountsInColourBandsAndSpecialStates() throws Exception {
		// Maximums 0, -2, -3, 2 and 10 give unlimited, restarting, started and two counted
		// lobbies.
		fresh("data.ppdb", "aµFreeµ1µ64µ0µworldµ0µ0µ0µ_µ0µ0\nbµRebootµ2µ64µ0µworldµ0µ0µ0µ_µ-2µ0\ncµGoingµ3µ64µ0µworldµ0µ0µ0µ_µ-3µ0\n"
				+ "dµDuoµ4µ64µ0µworldµ0µ0µ0µ_µ2µ0\neµTenµ5µ64µ0µworldµ0µ0µ0µ_µ10µ0\n");
		StringBuilder script = new StringBuilder();
		for (int x = 1; x <= 5; x++) {
			script.append("sign world " + x + " 64 0 §4[Lobby]|x|x|x\n");
		}
		for (int i = 0; i < 10; i++) {
			// p0 joins Duo and p1 to p9 join Ten: 1 of 2 and 9 of 10.
			script.append("join p" + i + "\nclick p" + i + " " + (i == 0 ? 4 : 5) + " 64 0\n");
		}
		String out = console(script + "tick 1\n");
		has(out, "sign world 1,64,0: §4[Lobby] | Free | x | §rUnlimited", "sign world 2,64,0: §4[Lobby] | §4============= | §4RESTARTING | §4=============",
				"sign world 3,64,0: §4[Lobby] | Going | §bStarted | x", "sign world 4,64,0: §4[Lobby] | Duo | §7Click to Join! | §a1 / 2",
				"sign world 5,64,0: §4[Lobby] | Ten | §cHurry up! | §c9 / 10");
		out = console("/config colors disable\ntick 5\nstop");
		// With colours off the count gets §r.
		has(out, "sign world 4,64,0: §4[Lobby] | Duo | §7Click to Join! | §r1 / 2");
	}

	@Test
	void aLobbySignWithoutStoredLobbyDoesNotStopThePass() throws Exception {
		fresh("data.ppdb", "bµSecondµ2µ64µ2µworldµ0µ64µ0µ_µ4µ0\n");
		String out = console("sign world 1 64 1 §4[Lobby]|First|x|x\nsign world 2 64 2 §4[Lobby]|Second|x|x\njoin ann\nclick ann 2 64 2\ntick 5\n");
		has(out, "sign world 2,64,2: §4[Lobby] | Second | §7Click to Join! | §a1 / 4");
	}
}
