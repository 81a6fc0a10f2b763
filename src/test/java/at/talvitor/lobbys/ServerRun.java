package at.talvitor.lobbys;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Server;

/**
 * Runs the stand-in server with the plug-in in the test's working directory (target/server), fed
 * console lines as a server owner types them.
 */
class ServerRun {

	static Server server;

	/** Stops a running server and leaves plugins/Lobbys holding only the given name/content pairs. */
	static void fresh(String... files) throws Exception {
		if (server != null) {
			console("stop");
		}
		delete(new File("plugins"));
		for (int i = 0; i < files.length; i += 2) {
			write(files[i], files[i + 1]);
		}
	}

	/** Starts the server if it isn't running, feeds it the lines, and returns what it printed. */
	static String console(String lines) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true, UTF_8));
		try {
			if (server == null) {
				server = new Server();
				server.enable();
			}
			for (String line : lines.split("\n")) {
				if (!server.console(line)) {
					server.disable();
					server = null;
					break;
				}
			}
		} finally {
			System.setOut(out);
		}
		out.print(buffer.toString(UTF_8));
		return buffer.toString(UTF_8);
	}

	static void has(String output, String... expected) {
		for (String line : expected) {
			assertTrue(output.contains(line + "\n"), () -> "missing \"" + line + "\" in:\n" + output);
		}
	}

	static String read(String name) throws IOException {
		return Files.readString(new File("plugins/Lobbys", name).toPath(), UTF_8);
	}

	static void write(String name, String content) throws IOException {
		new File("plugins/Lobbys").mkdirs();
		Files.writeString(new File("plugins/Lobbys", name).toPath(), content, UTF_8);
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}
}
