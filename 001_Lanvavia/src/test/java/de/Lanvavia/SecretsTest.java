/*
 * Drives the Secrets plug-in through the console host and checks what it prints and the YAML it
 * leaves under plugins/Secrets. run feeds lines of the form "player action rest" to a fresh
 * Server, and play cuts off the two seven-line banners. Files survive between runs within one
 * test, so a second run reads what the first saved, which acts as a restart.
 */
package de.Lanvavia;

import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SecretsTest {

	static final Path CONFIG = Paths.get("plugins/Secrets/config.yml");
	static final Path MESSAGES = Paths.get("plugins/Secrets/messages.yml");
	/**
	 * One secret, CAVE, listed under Secrets and with an empty list of finders under its own key.
	 */
	static final String CREATED = "Secrets:\n- CAVE\nCAVE: []\n";

	/**
	 * Deleting both files lets every test start like a fresh install, so enable writes the
	 * defaults again and no test sees another's files.
	 */
	@BeforeEach
	void emptyPlugins() throws Exception {
		Files.deleteIfExists(CONFIG);
		Files.deleteIfExists(MESSAGES);
	}

	/** Plays the lines on the host with the plug-ins of the class path, PointsAPI only when points is set. */
	static List<String> run(boolean points, String... lines) throws Exception {
		ClassLoader loader = SecretsTest.class.getClassLoader();
		// With points false, PointsAPI's plugin.yml is dropped by its resource path, so the run
		// behaves as if that plug-in were not installed.
		List<URL> descriptions = Collections.list(loader.getResources("plugin.yml")).stream()
				.filter(description -> points || !description.getPath().contains("PointsAPI")).collect(Collectors.toList());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new Server(new PrintStream(out, true, "UTF-8")).run(loader, descriptions, new StringReader(String.join("\n", lines)));
		return asList(out.toString("UTF-8").split("\n"));
	}

	/** What the lines print between the enable and the disable banner. */
	static List<String> play(boolean points, String... lines) throws Exception {
		List<String> out = run(points, lines);
		// The first and last seven lines are the enable and disable banners; output shorter than
		// 14 lines makes subList throw.
		return out.subList(7, out.size() - 7);
	}

	static void write(Path file, String text) throws Exception {
		Files.createDirectories(file.getParent());
		Files.write(file, text.getBytes(UTF_8));
	}

	static String read(Path file) throws Exception {
		return new String(Files.readAllBytes(file), UTF_8);
	}

	@Test
	void enableWritesTheFilesAndKeepsExistingMessages() throws Exception {
		List<String> out = run(true);
		// With no input lines the output is only the two banners, so index 10 is the disable
		// banner's fourth line, as index 3 is the enable banner's.
		assertEquals("|      Aktiviere       |", out.get(3));
		assertEquals("|     Deaktiviere       |", out.get(10));
		assertEquals("Secrets:\n- ' '\n- ' '\n", read(CONFIG));
		assertTrue(read(MESSAGES).contains("\n  Reward: 1000\n"));
		// A messages.yml already present must be read and left as it is, so Nein replaces the
		// default no-permission text.
		write(MESSAGES, "Secret:\n  NoPerm: Nein\n");
		assertEquals(asList("[alex] Secrets | Nein"), play(true, "alex /secret create cave"));
		assertEquals("Secret:\n  NoPerm: Nein\n", read(MESSAGES));
	}

	@Test
	void createStoresTheNameInUpperCase() throws Exception {
		// Names are stored upper-case, so Cave clashes with cave; /secret with a bare name or with
		// remove gets the create syntax, and alex, lacking secrets.create, is refused.
		assertEquals(asList("[steve] Secrets | Du hast das Secret erfolgreich erstellt",
				"[steve] Secrets | Platziere nun ein Schild:", "[steve] Secrets |   Linie1: Secrets",
				"[steve] Secrets |   Linie2: [Name]", "[steve] sound SUCCESSFUL_HIT",
				"[steve] Secrets | Dieses Secret existiert bereits", "[steve] Secrets | Syntax: /secret create [Name]",
				"[steve] Secrets | Syntax: /secret create [Name]", "[alex] Secrets | Keine Berechtigung!"),
				play(true, "steve perm secrets.create", "steve /secret create cave", "steve /secret create Cave",
						"steve /secret cave", "steve /secret remove cave", "alex /secret create hill"));
		assertEquals("Secrets:\n- ' '\n- ' '\n- CAVE\nCAVE:\n- ' '\n- ' '\n", read(CONFIG));
	}

	@Test
	void listOpensOneItemASecret() throws Exception {
		write(CONFIG, "Secrets: []\n");
		assertEquals(asList("[steve] Secrets | Es wurden noch keine Secrets erstellt"),
				play(true, "steve perm secrets.list", "steve /secrets", "alex /secrets"));
		write(CONFIG, CREATED);
		assertEquals(asList("[steve] opens Secrets: CAVE"), play(true, "steve perm secrets.list", "steve /secrets"));
	}

	@Test
	void signOfASecretIsRewritten() throws Exception {
		write(CONFIG, CREATED);
		assertEquals(asList("sign b1: - Secrets -|>-------------<|CAVE|1000 Coins",
				"[steve] Secrets | Das Secret existiert nicht", "sign b2: Secrets|hill||",
				"[steve] Secrets | Gebe einen Secret an", "sign b3: Secrets|||",
				"[alex] Secrets | Keine Berechtigung!", "sign b4: Secrets|cave||"),
				play(true, "steve perm secrets.create", "steve sign b1 Secrets|cave", "steve sign b2 Secrets|hill",
						"steve sign b3 Secrets|", "alex sign b4 Secrets|cave"));
	}

	@Test
	void secretsInventoryIsLocked() throws Exception {
		write(CONFIG, CREATED);
		// Slot 27 lies at or past the menu's size, so the host passes a null inventory and the
		// click is left alone.
		assertEquals(asList("[steve] opens Secrets: CAVE", "[steve] click cancelled", "[steve] click not cancelled"),
				play(true, "steve perm secrets.list", "steve /secrets", "steve slot 0", "steve slot 27"));
	}

	@Test
	void findingRewardsOnceInTheSameRunAndAfterARestart() throws Exception {
		List<String> out = play(true, "steve perm secrets.create", "steve /secret create cave",
				"steve sign b1 Secrets|cave", "alex click b1", "alex click b1");
		// The first six lines come from creating the secret and writing its sign (five plus one)
		// and are skipped.
		assertEquals(asList("[PointsAPI] alex has 1000 points", "[alex] Secrets | Du hast das Secret CAVE gefunden",
				"[alex] sound SUCCESSFUL_HIT", "[alex] Secrets | Du hast das Secret bereits gefunden"),
				out.subList(6, out.size()));
		// A new Server has no blocks, so the sign is written again; the saved config already holds
		// alex, and bob, without PointsAPI, is told so but still finds the secret.
		assertEquals(asList("sign b1: - Secrets -|>-------------<|CAVE|1000 Coins",
				"[alex] Secrets | Du hast das Secret bereits gefunden",
				"[bob] Secrets | Das Plugin PointsAPI kann noch instaliert werden",
				"[bob] Secrets | Wende dich an ein Teammitglied", "[bob] Secrets | Du hast das Secret CAVE gefunden",
				"[bob] sound SUCCESSFUL_HIT"),
				play(false, "steve perm secrets.create", "steve sign b1 Secrets|cave", "alex click b1", "bob click b1"));
		// Finders are appended to the secret's list in the order they first clicked.
		assertEquals("Secrets:\n- ' '\n- ' '\n- CAVE\nCAVE:\n- ' '\n- ' '\n- alex\n- bob\n", read(CONFIG));
	}
}
