/*
 * Bukkit plugin that lets permitted players register named secrets, turn a sign into a marker for
 * one, and reward each player the first time they right-click that sign. config.yml holds a
 * "Secrets" list of names, plus one list of finder names per uppercased secret name. messages.yml
 * holds every text and the reward settings. onEnable has to run first, because it loads the static
 * cfg and messages state that the command, sign and click handlers all read and save. The flow is
 * /secret create, then a sign with "Secrets" and the name, then right-clicks that record the
 * finder and may add points through PointsAPI.
 */
package de.Lanvavia;

import de.Lanvavia.utils.ItemAPI;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.BukkitPVP.PointsAPI.PointsAPI;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class Secrets extends JavaPlugin implements Listener, CommandExecutor {
	
	/**
	 * Static and assigned only in onEnable, so every handler below depends on onEnable having run
	 * before it.
	 */
	static File f;
    static FileConfiguration cfg;
    /**
     * Loaded at class initialisation from a path relative to the working directory, and loaded
     * again in onEnable.
     */
    public static File fileMessages = new File("plugins/Secrets", "messages.yml");
	public static FileConfiguration fileConfigMessages = YamlConfiguration.loadConfiguration(fileMessages);
	/**
	 * Put in front of every player message; setPrefix changes it for all later messages.
	 */
	public static String prefix = "§eSecrets §8| §7";
	
	public static String getPrefix() {
		return prefix;
	}
	
	public static void setPrefix(String prefix) {
		Secrets.prefix = prefix;
	}
	
	@Override
    public void onEnable() {
		Bukkit.getConsoleSender().sendMessage("§8------------------------");
 		Bukkit.getConsoleSender().sendMessage("§8|   §eSecrets §7| §5v.1.1    §8|");
 		Bukkit.getConsoleSender().sendMessage("§8|                      §8|");
 		Bukkit.getConsoleSender().sendMessage("§8|      §a§lAktiviere       §8|");
 		Bukkit.getConsoleSender().sendMessage("§8|                      §8|");
 		Bukkit.getConsoleSender().sendMessage("§8|  §ePlugin by §c§lDevname   §8|");
 		Bukkit.getConsoleSender().sendMessage("§8------------------------");
		saveDefaultConfig();
		f = new File("plugins/Secrets", "config.yml");
		cfg = YamlConfiguration.loadConfiguration(f);
			// copyDefaults(true) writes this two-entry placeholder list only when the "Secrets"
			// key is missing; the /secrets view shows these entries as items like real names.
			cfg.addDefault("Secrets", Arrays.asList(" ", " "));
			cfg.options().copyDefaults(true);
		try{
			cfg.save(f);
			}catch(IOException e){
				e.printStackTrace();
			}
		Bukkit.getPluginManager().registerEvents(this, this);
		fileMessages = new File("plugins/Secrets", "messages.yml");
		fileConfigMessages = YamlConfiguration.loadConfiguration(fileMessages);
		// Defaults are added only when messages.yml does not exist yet; an existing file is used
		// as it is, so keys added here later never reach an older file.
		if(!fileMessages.exists()) {
			fileConfigMessages.addDefault("Secret.Create", "Du hast das Secret erfolgreich erstellt");
			fileConfigMessages.addDefault("Secret.Found", "Du hast das Secret &c%secret% &7gefunden");
			fileConfigMessages.addDefault("Secret.HasFound", "Du hast das &cSecret &7bereits gefunden");
			fileConfigMessages.addDefault("Secret.Exists", "Dieses &cSecret &7existiert bereits");
			fileConfigMessages.addDefault("Secret.NotExists", "Das &cSecret &7existiert nicht");
			fileConfigMessages.addDefault("Secret.GiveName", "&7Gebe einen &cSecret &7an");
			fileConfigMessages.addDefault("Secret.NoPerm", "Keine Berechtigung!");
			fileConfigMessages.addDefault("Sign.Line1", "&7- &bSecrets &7-");
			fileConfigMessages.addDefault("Sign.Line2", "&7>-------------<");
			fileConfigMessages.addDefault("Sign.Line3", "Not CHANGEABLE!");
			fileConfigMessages.addDefault("Sign.Line4", "&61000 Coins");
			fileConfigMessages.addDefault("Sign.HowTo.Line1", "Platziere nun ein Schild:");
			fileConfigMessages.addDefault("Sign.HowTo.Line2", "  &cLinie1: &7Secrets");
			fileConfigMessages.addDefault("Sign.HowTo.Line3", "  &cLinie2: &8[&7Name&8]");
			fileConfigMessages.addDefault("Inventory.Name", "&eSecrets");
			// PointsAPI.Use switches the reward on or off, and Reward is the point count that
			// onClick passes to PointsAPI.addPoints.
			fileConfigMessages.addDefault("PointsAPI.Use", true);
			fileConfigMessages.addDefault("PointsAPI.Reward", 1000);
			fileConfigMessages.addDefault("PointsAPI.Exists.Line1", "Das Plugin &ePointsAPI &7kann noch instaliert werden");
			fileConfigMessages.addDefault("PointsAPI.Exists.Line2", "Wende dich an ein &bTeammitglied");
			fileConfigMessages.options().copyDefaults(true);
			try {
				fileConfigMessages.save(fileMessages);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
    @SuppressWarnings("unchecked")
    public boolean onCommand(CommandSender s, Command cmd, String label, String[] args) {
		// Both commands are meant only for players; the console gets no reply.
		if (!(s instanceof Player)) {
			return true;
		}
		if (cmd.getName().equalsIgnoreCase("Secret")) {
			Player p = (Player)s;
			if(p.hasPermission("secrets.create")) {
				if(args.length == 2){
					if(args[0].equalsIgnoreCase("create")){
							// Names are uppercased before every lookup and store, so "cave" and
							// "CAVE" are the same secret; a duplicate is found through the
							// top-level key, not through the "Secrets" list.
							if(!cfg.contains(args[1].toUpperCase()))
							{
								// No cfg.set("Secrets", ...) follows, so the added name reaches
								// the file on save only if getList returned the list that cfg
								// itself holds.
								List<String> list = (List<String>) cfg.getList("Secrets");
								list.add(args[1].toUpperCase());
								// Each secret gets its own key, e.g. "/secret create cave" writes
								// key CAVE with a finder list seeded with two placeholders; onSign
								// checks that this key exists.
								cfg.set(args[1].toUpperCase(), new ArrayList<>(Arrays.asList(" ", " ")));
								// The confirmation, the sign instructions and the sound come only
								// after a successful save; on IOException the player gets no
								// reply.
								try {
									cfg.save(f);
									p.sendMessage(getPrefix() + fileConfigMessages.getString("Secret.Create"));
									p.sendMessage(getPrefix() + fileConfigMessages.getString("Sign.HowTo.Line1"));
									p.sendMessage(getPrefix() + ChatColor.translateAlternateColorCodes('&', fileConfigMessages.getString("Sign.HowTo.Line2")));
									p.sendMessage(getPrefix() + ChatColor.translateAlternateColorCodes('&', fileConfigMessages.getString("Sign.HowTo.Line3")));
									p.playSound(p.getLocation(), Sound.SUCCESSFUL_HIT, 1, 1);
								} catch (IOException e) {
									e.printStackTrace();
								}
							}else{
								p.sendMessage(getPrefix() + ChatColor.translateAlternateColorCodes('&', fileConfigMessages.getString("Secret.Exists")));
							}
					}else{
						// A wrong sub-command and a wrong argument count both get this same syntax
						// hint.
						p.sendMessage(getPrefix() + "§cSyntax: §7/secret create §8[§7Name§8]");
					}
				}else{
					p.sendMessage(getPrefix() + "§cSyntax: §7/secret create §8[§7Name§8]");
				}
			}else{
				p.sendMessage(getPrefix() + fileConfigMessages.getString("Secret.NoPerm"));
			}
		}
		if (cmd.getName().equalsIgnoreCase("Secrets")) {
			Player p = (Player)s;
			// Read before the permission check, so it is fetched even for players who may not
			// list.
			List<String> list = (List<String>) cfg.getList("Secrets");
			if(p.hasPermission("secrets.list")) {
				// With any arguments, /secrets does nothing and sends nothing.
				if(args.length == 0){
					if (!list.isEmpty()) {
						// 27 slots make three rows, so names past the 27th do not fit; the title
						// is also how onInvClick recognises this view.
						Inventory inv = Bukkit.createInventory(null, 27, ChatColor.translateAlternateColorCodes('&', fileConfigMessages.getString("Inventory.Name")));
						for (String secrets : list) {
							// Each name becomes one display item built with ItemAPI, using
							// INK_SACK with data value 10 and one lore line holding a space.
							inv.addItem(new ItemAPI("§a§l" + secrets, Material.INK_SACK, (byte) 10, 1, new String[]{" "}).build());
						}
						p.openInventory(inv);
					}else{
						p.sendMessage(getPrefix() + "Es wurden noch keine Secrets erstellt");
					}
				}
			}
		}
		return true;
    }
	
	@EventHandler
	public void onSign(SignChangeEvent e) {
		Player p = e.getPlayer();
		if(p.hasPermission("secrets.create")) {
			// A sign qualifies when its first line is "Secrets" in any case and its second line
			// names a secret created before.
			if(e.getLine(0).equalsIgnoreCase("Secrets")) {
				if(cfg.contains(e.getLine(1).toUpperCase())) {
					if(!e.getLine(1).isEmpty()) {
						// The name moves to the third line, where onClick reads it; it is copied
						// before the second line is overwritten.
						e.setLine(2, e.getLine(1).toUpperCase());
						e.setLine(0, ChatColor.translateAlternateColorCodes('&', fileConfigMessages.getString("Sign.Line1")));
						e.setLine(1, ChatColor.translateAlternateColorCodes('&', fileConfigMessages.getString("Sign.Line2")));
						e.setLine(3, ChatColor.translateAlternateColorCodes('&', fileConfigMessages.getString("Sign.Line4")));
					}else{
						p.sendMessage(getPrefix() + ChatColor.translateAlternateColorCodes('&', fileConfigMessages.getString("Secret.GiveName")));
					}
				}else{
					p.sendMessage(getPrefix() + ChatColor.translateAlternateColorCodes('&', fileConfigMessages.getString("Secret.NotExists")));
				}
			}
		}else if(e.getLine(0).equalsIgnoreCase("Secrets")) {
			p.sendMessage(getPrefix() + fileConfigMessages.getString("Secret.NoPerm"));
		}
	}
	
	@EventHandler
	public void onInvClick(InventoryClickEvent e) {
		// clicks outside any inventory have no clicked inventory
		if (e.getClickedInventory() != null && e.getClickedInventory().getName().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', fileConfigMessages.getString("Inventory.Name")))) {
			// Cancelling every click keeps items from being taken out of the listing; the match is
			// by title alone, so any inventory with the same title is locked too.
			e.setCancelled(true);
		}
	}
	
	@EventHandler
	@SuppressWarnings("unchecked")
	public void onClick(PlayerInteractEvent e) {
		Player p = e.getPlayer();
		if(e.getAction() == Action.RIGHT_CLICK_BLOCK) {
			if (e.getClickedBlock().getState() instanceof Sign) {
				Sign s = (Sign) e.getClickedBlock().getState();
				// line 2 of a secret sign holds the secret's name, which keys the list of finders
				List<String> finders = (List<String>) cfg.getList(s.getLine(2).toUpperCase());
				// A secret sign is recognised by comparing its first line with the translated
				// Sign.Line1 that onSign wrote, so signs made before a change to Sign.Line1 no
				// longer match.
				if(s.getLine(0).equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', fileConfigMessages.getString("Sign.Line1")))) {
					// Finders are stored by player name, so each name earns at most one find per
					// secret.
					if(!finders.contains(p.getName())) {
						if(fileConfigMessages.getBoolean("PointsAPI.Use")) {
							// Points are added only when PointsAPI.Use is true and a plugin named
							// PointsAPI is loaded; in both other cases the found message, sound
							// and record still follow.
							if(Bukkit.getPluginManager().getPlugin("PointsAPI") != null) {
								PointsAPI.addPoints(p, fileConfigMessages.getInt("PointsAPI.Reward"));
							}else{
								p.sendMessage(getPrefix() + ChatColor.translateAlternateColorCodes('&', fileConfigMessages.getString("PointsAPI.Exists.Line1")));
								p.sendMessage(getPrefix() + ChatColor.translateAlternateColorCodes('&', fileConfigMessages.getString("PointsAPI.Exists.Line2")));
							}
						}
						// The %secret% token is replaced with the uppercased name read from the
						// sign's third line before the colour codes are translated.
						p.sendMessage(getPrefix() + ChatColor.translateAlternateColorCodes('&', fileConfigMessages.getString("Secret.Found").replaceAll("%secret%", s.getLine(2).toUpperCase())));
						p.playSound(p.getLocation(), Sound.SUCCESSFUL_HIT, 1, 1);
						// No cfg.set follows, so the save below records this finder only if finders
						// is the list cfg itself holds.
						finders.add(p.getName());
						try {
							// Saved after every find, so a found secret survives a restart without
							// any save in onDisable.
							cfg.save(f);
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}else{
						p.sendMessage(getPrefix() + ChatColor.translateAlternateColorCodes('&', fileConfigMessages.getString("Secret.HasFound")));
					}
				}
			}
		}
	}
	
	@Override
    public void onDisable() {
		// Only prints the console banner; nothing is saved here, because each change was written
		// to disk when it happened.
		Bukkit.getConsoleSender().sendMessage("§8------------------------");
 		Bukkit.getConsoleSender().sendMessage("§8|   §eSecrets §7| §5v.1.1    §8|");
 		Bukkit.getConsoleSender().sendMessage("§8|                      §8|");
 		Bukkit.getConsoleSender().sendMessage("§8|     §c§lDeaktiviere       §8|");
 		Bukkit.getConsoleSender().sendMessage("§8|                      §8|");
 		Bukkit.getConsoleSender().sendMessage("§8|  §ePlugin by §c§lDevname   §8|");
 		Bukkit.getConsoleSender().sendMessage("§8------------------------");
	}

}
