/*
 * Lets players with spy.use toggle a spy mode with /Spy, and shows those in that mode the commands
 * other players type. onEnable loads the message templates from messages.yml and writes defaults
 * only when the file is absent. onCommand adds the sender to or removes them from the shared
 * static isInSpy list and tells other permitted players. onCMD reads that list on each command
 * preprocess event. Outgoing text fills the %player% and %message% placeholders and mostly
 * translates & colour codes.
 */
package de.Lanvavia;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class SC extends JavaPlugin implements Listener, CommandExecutor{

	public static File fileMessages = new File("plugins/Secrets", "messages.yml");
	public static FileConfiguration fileConfigMessages = YamlConfiguration.loadConfiguration(fileMessages);
	/**
	 * Players now in spy mode. onCommand changes this list and onCMD reads it, and a listed player
	 * must still hold spy.use to receive commands.
	 */
	public static List<Player> isInSpy = new ArrayList<>();

	@Override
	public void onEnable() {
		final PluginManager pm = getServer().getPluginManager();
		Bukkit.getConsoleSender().sendMessage("§8------------------------");		
		Bukkit.getConsoleSender().sendMessage("§8|   §eSpyCMD §7| §5v.1.2    §8|");
		Bukkit.getConsoleSender().sendMessage("§8|                      §8|");
		Bukkit.getConsoleSender().sendMessage("§8|      §a§lAktiviere      §8|");
		Bukkit.getConsoleSender().sendMessage("§8|                      §8|");
		Bukkit.getConsoleSender().sendMessage("§8|  §ePlugin by §c§lNordwin   §8|");
		Bukkit.getConsoleSender().sendMessage("§8------------------------");

		pm.registerEvents(this, this);

		// This reload replaces the static load above, so the handlers read their templates from
		// this folder.
		fileMessages = new File("plugins/SpecCommands", "messages.yml");
		fileConfigMessages = YamlConfiguration.loadConfiguration(fileMessages);

		// Defaults are added and saved only when the file does not exist yet, so an existing file
		// is used as it stands, including any keys it lacks.
		if (!fileMessages.exists()) {   	
			SC.fileConfigMessages.addDefault("Spy.NoPerm", "Keine Berechtigung");
			SC.fileConfigMessages.addDefault("Spy.Login", "Du hast dich erfolgreich &aeingeloggt");
			SC.fileConfigMessages.addDefault("Spy.Logout", "Du hast dich erfolgreich &causgeloggt");
			SC.fileConfigMessages.addDefault("Spy.Message", "&a%player% &7➜ &2%message%");
			SC.fileConfigMessages.addDefault("Team.Login", "&2%player% &7hat sich eingeloggt");
			SC.fileConfigMessages.addDefault("Team.Logout", "&2%player% &7hat sich ausgeloggt");  
			// Without this, save would write only explicitly set values and leave the default
			// templates out of the new file.
			SC.fileConfigMessages.options().copyDefaults(true);   
			try {
				fileConfigMessages.save(fileMessages);
			} catch (IOException e) {
				e.printStackTrace();
			} 
		}
	}

	@Override
	public void onDisable() {
		Bukkit.getConsoleSender().sendMessage("§8------------------------");		
		Bukkit.getConsoleSender().sendMessage("§8|  §eSpyCMD §7| §5v.1.2   §8|");
		Bukkit.getConsoleSender().sendMessage("§8|                      §8|");
		Bukkit.getConsoleSender().sendMessage("§8|     §c§lDeaktiviere     §8|");
		Bukkit.getConsoleSender().sendMessage("§8|                      §8|");
		Bukkit.getConsoleSender().sendMessage("§8|  §ePlugin by §c§lNordwin   §8|");
		Bukkit.getConsoleSender().sendMessage("§8------------------------");
	}

	@Override
	public boolean onCommand(CommandSender s, Command cmd, String label, String[] args) { 
		Player p = s instanceof Player ? (Player) s : null;
		
		// Only a player running /Spy with no arguments reaches the toggle. Console senders and
		// calls with arguments skip to the final return true with no reply.
		if (p != null && cmd.getName().equalsIgnoreCase("Spy") && args.length == 0) {
			if (p.hasPermission("spy.use")) {
			// Each call flips membership: a first /Spy adds the player and sends Spy.Login, and a
			// second removes them and sends Spy.Logout.
			if (!isInSpy.contains(p)) {
				isInSpy.add(p);
				s.sendMessage("§cSpecCommands §8| §7" + ChatColor.translateAlternateColorCodes('&', fileConfigMessages.getString("Spy.Login")));
				for (Player team : Bukkit.getOnlinePlayers()) {
					// This reference check skips the toggling player, who has already had their
					// own message.
					if (team.hasPermission("spy.use") && team != s) {
						team.sendMessage("§cSpecCommands §8| §7" + ChatColor.translateAlternateColorCodes('&', SC.fileConfigMessages.getString("Team.Login").replaceAll("%player%", p.getName())));
					}
				}
				return true;
			} else {
				isInSpy.remove(p);
				s.sendMessage("§cSpecCommands §8| §7" + ChatColor.translateAlternateColorCodes('&', fileConfigMessages.getString("Spy.Logout")));
				for (Player team : Bukkit.getOnlinePlayers()) {
					if (team.hasPermission("spy.use") && team != s) {
						team.sendMessage("§cSpecCommands §8| §7" + ChatColor.translateAlternateColorCodes('&', SC.fileConfigMessages.getString("Team.Logout").replaceAll("%player%", p.getName())));
					}
				}
				return true;				
			}
		}else {
			// Players without spy.use get the NoPerm text, which is sent without & colour
			// translation.
			s.sendMessage("§cSpecCommands §8| §7" + fileConfigMessages.getString("Spy.NoPerm"));
		}
			}
		return true;
	}	

	@EventHandler
	public void onCMD(PlayerCommandPreprocessEvent e) {
		for (Player p : Bukkit.getOnlinePlayers()) {
			// The issuer is skipped so no spy sees their own commands. For example, with the
			// default template, Alex running /home reaches each other spy as "&aAlex &7➜ &2/home"
			// before the & codes become colours.
			if (isInSpy.contains(p) && p.hasPermission("spy.use") && p != e.getPlayer()) {
				// the command text is inserted literally, so '$' or '\' in it is not read as a group reference
				p.sendMessage("§cSpecCommands §8| §7"+ ChatColor.translateAlternateColorCodes('&', SC.fileConfigMessages.getString("Spy.Message").replaceAll("%player%", e.getPlayer().getName()).replace("%message%", e.getMessage())));
			}
		}
	}	
}
