/*
 * Gives a joining player a nickname from nicknames.txt and reads it back from originalnames.ppdb,
 * one "name,nickname" line per player.
 */
package at.talvitor.lobbys;

import static at.talvitor.lobbys.ServerRun.console;
import static at.talvitor.lobbys.ServerRun.fresh;
import static at.talvitor.lobbys.ServerRun.has;
import static at.talvitor.lobbys.ServerRun.read;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class NickNamesTest {

	@Test
	void joiningPlayerGetsANicknameFromTheList() throws Exception {
		// Names split at commas and at line ends, so any of the three may be drawn.
		fresh("nicknames.txt", "Foxy,Owl\nBear\n");
		String out = console("join alice");
		String nick = read("originalnames.ppdb").replaceAll("^alice,(.*)\n$", "$1");
		assertTrue(nick.matches("Foxy|Owl|Bear"), read("originalnames.ppdb"));
		has(out, "alice is shown as " + nick);
		console("stop");
	}

	@Test
	void emptyListLeavesThePlayersOwnName() throws Exception {
		fresh("nicknames.txt", "");
		has(console("join alice"), "alice is shown as alice");
		// With no names the record holds null and the player keeps their own name.
		assertEquals("alice,null\n", read("originalnames.ppdb"));
		console("stop");
	}
}
