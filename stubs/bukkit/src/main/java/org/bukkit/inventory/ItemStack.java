package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

/** Stand-in for Bukkit's ItemStack: the host shows an item by its meta's name alone. */
public class ItemStack {

	private ItemMeta meta = new ItemMeta();

	public ItemStack(Material type, int amount, short damage) {
	}

	/** A copy, as Bukkit's: changes reach the stack through setItemMeta. */
	public ItemMeta getItemMeta() {
		return meta.clone();
	}

	public void setItemMeta(ItemMeta meta) {
		this.meta = meta.clone();
	}
}
