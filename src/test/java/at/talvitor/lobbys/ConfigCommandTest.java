/*
 * Checks /config end to end: console lines go to a running server, its replies are matched and
 * config.yml is read back, including across stops and restarts.
 */
package at.talvitor.lobbys;

import static at.talvitor.lobbys.ServerRun.console;
import static at.talvitor.lobbys.ServerRun.fresh;
import static at.talvitor.lobbys.ServerRun.has;
import static at.talvitor.lobbys.ServerRun.read;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ConfigCommandTest {

	/**
	 * Three runs: the first disables both options and stops, the second starts with them, so bob's
	 * /hide is refused, and asks for a later reset, and the bare "stop" starts a third run whose
	 * start performs that reset.
	 */
	@Test
	void changesSurviveARestartAndResetLaterResetsAtTheNextStart() throws Exception {
		fresh();
		String out = console("""
				join bob
				bob /config help
				/config help
				/config hide maybe
				/config colors maybe
				/config hide disable
				/config colors disable
				stop
				""");
		// bob joined without op, so he is refused while the console gets the option list; "maybe"
		// is accepted for neither option.
		has(out, "[bob] You don't have the Permission to do that!", "[console] Options aviable:  reset hide colors",
				"[console] Wrong parameter!", "[console] This parameter doesn't exist!", "[console] Option setted!");
		assertTrue(read("config.yml").contains("enable-hide: false\nenable-colorplayers: false\n"), read("config.yml"));
		out = console("""
				join bob
				bob /hide
				/config reset later
				stop
				""");
		has(out, "[bob] This Command is disabled!", "[console] Option set! Config will reset at Server restart!");
		out = console("stop");
		has(out, "[Lobbys] Reset Function enabled. Resetting the Configuration ...");
		assertTrue(read("config.yml").startsWith("reset: false\nmax-messages: true\nenable-ingame-config: true\nenable-hide: true\nenable-colorplayers: true\n"), read("config.yml"));
	}

	@Test
	void resetNowWritesTheDefaults() throws Exception {
		fresh();
		String out = console("""
				/config hide disable
				/config reset now
				""");
		// The default is written at once, before any stop.
		has(out, "[console] Config reseted!");
		assertTrue(read("config.yml").contains("enable-hide: true\n"));
		console("stop");
		assertTrue(read("config.yml").contains("enable-hide: true\n"));
	}
}
