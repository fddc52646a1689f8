package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;

/** Stand-in for Bukkit's Player: an online player, whose messages, sounds and menus the host prints. */
public class Player extends CommandSender {

	private final String name;
	/** Set by the host: the permissions its perm lines gave, and the inventory last opened. */
	public final Set<String> permissions = new HashSet<>();
	public Inventory openedInventory;

	public Player(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean hasPermission(String node) {
		return permissions.contains(node);
	}

	@Override
	public void sendMessage(String message) {
		super.sendMessage("[" + name + "] " + message);
	}

	/** The host has no world, so a player has no place. */
	public Object getLocation() {
		return null;
	}

	public void playSound(Object location, Sound sound, float volume, float pitch) {
		sendMessage("sound " + sound);
	}

	public void openInventory(Inventory inventory) {
		openedInventory = inventory;
		sendMessage("opens " + inventory);
	}
}
