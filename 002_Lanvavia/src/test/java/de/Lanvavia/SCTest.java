/*
 * Drives the SpecCommands plug-in through the console host: run loads every plugin.yml on the
 * class path, checks both banners and returns the lines printed between them, with messages.yml
 * deleted before each test.
 */
package de.Lanvavia;

import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SCTest {

	static final Path MESSAGES = Paths.get("plugins/SpecCommands/messages.yml");

	@BeforeEach
	void emptyPlugins() throws Exception {
		Files.deleteIfExists(MESSAGES);
	}

	/** Plays the lines on the host with the plug-in of the class path. */
	static List<String> run(String... lines) throws Exception {
		ClassLoader loader = SCTest.class.getClassLoader();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new Server(new PrintStream(out, true, "UTF-8")).run(loader, Collections.list(loader.getResources("plugin.yml")),
				new StringReader(String.join("\n", lines)));
		List<String> printed = asList(out.toString("UTF-8").split("\n"));
		// size - 4 is the fourth line of the seven-line disable banner, matching index 3 of the
		// enable one.
		assertEquals(asList("|      Aktiviere      |", "|     Deaktiviere     |"),
				asList(printed.get(3), printed.get(printed.size() - 4)));
		return printed.subList(7, printed.size() - 7);
	}

	@Test
	void enableWritesTheMessages() throws Exception {
		run();
		assertTrue(new String(Files.readAllBytes(MESSAGES), UTF_8).contains("\n  Message: '&a%player% &7➜ &2%message%'\n"));
	}

	@Test
	void spyTogglesAndTellsTheTeam() throws Exception {
		// c lacks spy.use; a's /spy toggles and tells b, who holds spy.use, but not c, while /spy
		// with an argument prints nothing.
		assertEquals(asList("[c] SpecCommands | Keine Berechtigung", "[a] SpecCommands | Du hast dich erfolgreich eingeloggt",
				"[b] SpecCommands | a hat sich eingeloggt", "[a] SpecCommands | Du hast dich erfolgreich ausgeloggt",
				"[b] SpecCommands | a hat sich ausgeloggt"),
				run("a perm spy.use", "b perm spy.use", "c /spy", "a /spy", "a /spy now", "a /spy"));
	}

	@Test
	void spiesSeeOtherPlayersCommandsOnce() throws Exception {
		String unknown = "Unknown command. Type \"/help\" for help.";
		// b's command reaches a before the host's unknown-command reply, since the preprocess
		// event fires first; a's own /home is not echoed, and after losing spy.use a no longer
		// sees b's /warp.
		assertEquals(asList("[a] SpecCommands | Du hast dich erfolgreich eingeloggt", "[a] SpecCommands | b ➜ /home x",
				unknown, unknown, unknown), run("a perm spy.use", "a /spy", "b /home x", "a /home", "a perm -spy.use", "b /warp"));
	}
}
