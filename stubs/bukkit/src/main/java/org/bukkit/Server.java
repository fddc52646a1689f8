package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the Minecraft server: the console host. Started in a server folder, it loads the jars in
 * plugins/ by their plugin.yml, enables them, plays one player's action a line from standard input, and
 * disables them at the end of input. It prints what the console and the players are sent, colours stripped.
 */
public class Server {

	private final PrintStream out;
	private final PluginManager pluginManager = new PluginManager();
	private final CommandSender console = new CommandSender();
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final Map<String, Sign> blocks = new HashMap<>();
	private final Map<String, JavaPlugin> commands = new HashMap<>();

	public Server(PrintStream out) {
		this.out = out;
	}

	public static void main(String[] args) throws Exception {
		File[] jars = new File("plugins").listFiles((folder, name) -> name.endsWith(".jar"));
		URL[] urls = new URL[jars == null ? 0 : jars.length];
		for (int i = 0; i < urls.length; i++) {
			urls[i] = jars[i].toURI().toURL();
		}
		URLClassLoader loader = new URLClassLoader(urls, Server.class.getClassLoader());
		new Server(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8")).run(loader,
				Collections.list(loader.findResources("plugin.yml")), new InputStreamReader(System.in, StandardCharsets.UTF_8));
	}

	/** Loads through loader the plug-ins that the plugin.yml files describe, and plays the lines of input. */
	public void run(ClassLoader loader, List<URL> descriptions, Reader input) throws Exception {
		Bukkit.server = this;
		for (URL description : descriptions) {
			load(loader, description);
		}
		// Plug-ins are enabled in the order their plugin.yml files were listed, with any depend
		// entries ignored, unlike Bukkit, which enables dependencies first.
		for (JavaPlugin plugin : pluginManager.plugins.values()) {
			plugin.onEnable();
		}
		BufferedReader lines = new BufferedReader(input);
		for (String line; (line = lines.readLine()) != null;) {
			try {
				play(line.trim());
			} catch (Exception e) {
				report(e);
			}
		}
		for (JavaPlugin plugin : pluginManager.plugins.values()) {
			plugin.onDisable();
		}
	}

	@SuppressWarnings("unchecked")
	private void load(ClassLoader loader, URL description) throws Exception {
		Map<String, Object> yml;
		try (InputStream in = description.openStream()) {
			yml = new Yaml().load(in);
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getDeclaredConstructor().newInstance();
		plugin.init((String) yml.get("name"), description);
		pluginManager.plugins.put(plugin.getName(), plugin);
		Map<String, Object> declared = (Map<String, Object>) yml.get("commands");
		if (declared != null) {
			for (String command : declared.keySet()) {
				// Only the declared names are registered; aliases in plugin.yml are not, unlike
				// Bukkit.
				commands.put(command.toLowerCase(), plugin);
			}
		}
	}

	private void play(String line) {
		if (line.isEmpty()) {
			return;
		}
		String[] words = line.split(" +", 3);
		Player player = players.computeIfAbsent(words[0], Player::new);
		String action = words.length > 1 ? words[1] : "";
		String rest = words.length > 2 ? words[2] : "";
		if (action.startsWith("/")) {
			command(player, line.substring(line.indexOf('/')));
			return;
		}
		switch (action) {
		case "perm":
			for (String node : rest.split(" +")) {
				if (node.startsWith("-")) {
					player.permissions.remove(node.substring(1));
				} else {
					player.permissions.add(node);
				}
			}
			break;
		case "sign":
			String[] at = rest.split(" ", 2);
			SignChangeEvent sign = new SignChangeEvent(player, Arrays.copyOf((at[1] + "|||").split("\\|", -1), 4));
			pluginManager.callEvent(sign);
			blocks.put(at[0], new Sign(sign.getLines()));
			print("sign " + at[0] + ": " + String.join("|", sign.getLines()));
			break;
		case "click":
			pluginManager.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK,
					new Block(blocks.get(rest))));
			break;
		case "slot":
			Inventory open = player.openedInventory;
			int slot = Integer.parseInt(rest);
			InventoryClickEvent click = new InventoryClickEvent(open != null && slot >= 0 && slot < open.getSize() ? open : null);
			pluginManager.callEvent(click);
			print("[" + player.getName() + "] click " + (click.isCancelled() ? "cancelled" : "not cancelled"));
			break;
		default:
			print("Unknown action: " + line);
		}
	}

	private void command(Player player, String text) {
		// The command runs whatever the preprocess handlers do, unlike Bukkit, where cancelling
		// that event stops it.
		pluginManager.callEvent(new PlayerCommandPreprocessEvent(player, text));
		String[] words = text.substring(1).split(" +");
		String name = words[0].toLowerCase();
		JavaPlugin plugin = commands.get(name);
		if (plugin == null) {
			print("Unknown command. Type \"/help\" for help.");
		} else {
			// The boolean returned is dropped, unlike Bukkit, which sends the command's usage text
			// on false.
			plugin.onCommand(player, new Command(name), words[0], Arrays.copyOfRange(words, 1, words.length));
		}
	}

	public void print(String text) {
		out.println(ChatColor.stripColor(text));
	}

	/** Prints what a plug-in threw; the host goes on, as a server does. */
	public void report(Throwable e) {
		e.printStackTrace(out);
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public Collection<Player> getOnlinePlayers() {
		return players.values();
	}
}
