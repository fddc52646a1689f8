package me.BukkitPVP.PointsAPI;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in for the PointsAPI plug-in: keeps each player's points total. */
public class PointsAPI extends JavaPlugin {

	private static final Map<String, Integer> totals = new HashMap<>();

	/** Adds the points to the player's total and prints the new total on the console. */
	public static void addPoints(Player player, int points) {
		int total = totals.merge(player.getName(), points, Integer::sum);
		Bukkit.getConsoleSender().sendMessage("[PointsAPI] " + player.getName() + " has " + total + " points");
	}
}
