package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** Stand-in for Bukkit's Inventory: a titled menu of slots, shown as its title and item names. */
public class Inventory {

	private final int size;
	private final String name;
	private final List<ItemStack> items = new ArrayList<>();

	public Inventory(int size, String name) {
		this.size = size;
		this.name = name;
	}

	public int getSize() {
		return size;
	}

	public String getName() {
		return name;
	}

	/** Puts each item in the next free slot; items that find none are left out. */
	public void addItem(ItemStack... add) {
		for (ItemStack item : add) {
			if (items.size() < size) {
				items.add(item);
			}
		}
	}

	@Override
	public String toString() {
		return name + ": " + items.stream().map(item -> item.getItemMeta().getDisplayName()).collect(Collectors.joining(", "));
	}
}
