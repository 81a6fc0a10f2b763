/*
 * Starts and stops the plug-in on prepared data folders and checks the files it creates, converts
 * and resets.
 */
package at.talvitor.lobbys;

import static at.talvitor.lobbys.ServerRun.console;
import static at.talvitor.lobbys.ServerRun.fresh;
import static at.talvitor.lobbys.ServerRun.has;
import static at.talvitor.lobbys.ServerRun.read;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;

class MainTest {

	@Test
	void startOnFreshFolderWritesDefaultsDataFilesAndTempFolder() throws Exception {
		fresh();
		String out = console("");
		// A fresh folder gets six data files and a temp folder; config.yml carries the good, ok
		// and near thresholds and the main lobby at y 50 in world.
		has(out, "[Lobbys] 6 new Databases have been created!", "[Lobbys] Lobbys 1.0.0-Release successfully started!");
		assertFalse(out.contains("ERROR"), out);
		String config = read("config.yml");
		for (String option : new String[] { "reset: false", "enable-hide: true", "enable-colorplayers: true", "  good: 0", "  ok: 60", "  near: 85", "  y: 50", "  world: world" }) {
			assertTrue(config.contains(option + "\n"), config);
		}
		for (String file : new String[] { "data.ppdb", "groups.ppdb", "hide.ppdb", "hideall.ppdb", "nicknames.txt", "originalnames.ppdb" }) {
			assertTrue(new File("plugins/Lobbys", file).isFile(), file);
		}
		assertTrue(new File("plugins/Lobbys/temp").isDirectory());
		console("stop");
	}

	@Test
	void startConvertsOldLinesAndResetsCountsAndGroups() throws Exception {
		// red's row is the older ten-field form without block and destination worlds, blue's is
		// current; both have nonzero counts, and zed is stored in red.
		fresh("data.ppdb", "redµArenaµ10µ64µ10µ1µ2µ3µ8µ5\nblueµParkµ20µ64µ20µnetherµ1µ2µ3µ_µ4µ3\n", "groups.ppdb", "red,zed\n");
		String out = console("""
				join zed
				zed /leave
				sign world 10 64 10 §4[Lobby]|Arena|x|y
				tick 1
				""");
		// Start fills red's missing worlds with "world" and "_" and sets both counts to 0.
		assertEquals("redµArenaµ10µ64µ10µworldµ1µ2µ3µ_µ8µ0\nblueµParkµ20µ64µ20µnetherµ1µ2µ3µ_µ4µ0\n", read("data.ppdb"));
		// Red's members were emptied at start, so zed is in no lobby; one tick is enough to
		// rewrite the sign with 0 / 8.
		has(out, "[zed] You're not in an Lobby!", "sign world 10,64,10: §4[Lobby] | Arena | §7Click to Join! | §a0 / 8");
		console("stop");
	}

	@Test
	void stopResetsLobbiesAndHidingAndDeletesTempFiles() throws Exception {
		fresh();
		console("""
				sign world 10 64 10 lobby|Arena|red|2
				join alice op
				look alice 10 64 10
				alice /lobbys 100 64 100
				click alice 10 64 10
				alice /hide
				""");
		assertEquals("red,alice\n", read("groups.ppdb"));
		// Stopping sets the count to 0, empties the member list and hide-all file and deletes the
		// temp files.
		String out = console("stop");
		has(out, "[Lobbys] Lobbys 1.0.0-Release has successfully shutdown!");
		assertFalse(out.contains("ERROR"), out);
		assertTrue(read("data.ppdb").endsWith("µ2µ0\n"));
		assertEquals("red\n", read("groups.ppdb"));
		assertEquals("", read("hideall.ppdb"));
		assertArrayEquals(new String[0], new File("plugins/Lobbys/temp").list());
	}
}
