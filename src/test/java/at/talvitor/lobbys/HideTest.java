/*
 * Each test drives players through /hide and /show on a running server, matches the "can't see"
 * and "sees" output lines that record each change of visibility, and reads hide.ppdb and
 * hideall.ppdb back.
 */
package at.talvitor.lobbys;

import static at.talvitor.lobbys.ServerRun.console;
import static at.talvitor.lobbys.ServerRun.fresh;
import static at.talvitor.lobbys.ServerRun.has;
import static at.talvitor.lobbys.ServerRun.read;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

/** /hide, /show and the task that re-applies /hide. */
class HideTest {

	/**
	 * Three players without op, joined in this order.
	 */
	static final String THREE = "join alice\njoin bob\njoin carl\n";

	@Test
	void hideKeepsEachViewersHiddenPlayers() throws Exception {
		fresh();
		String out = console(THREE + """
				alice /hide bob
				carl /hide alice
				alice /hide carl
				/hide
				/config hide disable
				alice /hide
				""");
		has(out, "alice can't see bob", "[alice] bob has been hidden!", "carl can't see alice", "alice can't see carl",
				"[console] You have to be a PLAYER to do this!", "[alice] This Command is disabled!");
		// One line per viewer who hid someone, the viewer first and the hidden names after in the
		// order hidden; the console's /hide and the disabled one added nothing.
		assertEquals("alice,bob,carl\ncarl,alice\n", read("hide.ppdb"));
		console("stop");
	}

	@Test
	void showMakesHiddenPlayersVisibleAgain() throws Exception {
		fresh();
		String out = console(THREE + """
				alice /hide bob
				alice /hide carl
				alice /hide bob
				alice /show bob
				alice /show bob
				""");
		has(out, "alice sees bob", "[alice] bob is now visible again!", "[alice] Either bob was already visible, or an Error occurred.");
		assertEquals("alice,carl\n", read("hide.ppdb"));
		// /hide with no name hides no one at once; the re-apply task does it within the 1200
		// ticks, and after /show a further 1200 ticks must bring no new hiding.
		out = console("""
				alice /hide
				tick 1200
				alice /show
				tick 1200
				""");
		has(out, "alice can't see bob", "alice sees bob", "alice sees carl", "[alice] All Players are visible again!");
		assertFalse(out.substring(out.lastIndexOf("alice sees carl")).contains("can't see"), out);
		assertEquals("", read("hideall.ppdb"));
		console("stop");
	}

	@Test
	void hideTaskHidesEveryoneFromWhoUsedHideOncePerMinute() throws Exception {
		fresh();
		console(THREE);
		// A hide-all name that is not online doesn't stop the others
		HideShow.hideAllPlayers("ghost");
		String out = console("""
				alice /hide
				tick 1199
				""");
		has(out, "[alice] All Players are Hidden!");
		assertFalse(out.contains("can't see"), out);
		out = console("tick 1");
		// Exactly these two lines: the task's first run comes at the 1200th tick, and it prints
		// nothing for ghost.
		assertEquals("alice can't see bob\nalice can't see carl\n", out);
		console("stop");
	}
}
