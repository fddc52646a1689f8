/*
 * Builds a Bukkit ItemStack with a display name and lore: the constructor creates the stack and
 * fills its meta, and build() writes that meta back onto the stack and returns it.
 */
package de.Lanvavia.utils;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemAPI {

	ItemStack itemStack;
	ItemMeta itemMeta;
	
	public ItemAPI(String displayname, Material material, byte subID, int ammount, String[] lores) {
		itemStack = new ItemStack(material, ammount, subID);
		itemMeta = itemStack.getItemMeta();
		
		List<String> loreLines = new ArrayList<>();
		
		itemMeta.setDisplayName(displayname);
		// A null lores array throws here, while an empty one gives an empty lore list.
		for(String lore : lores) {
			loreLines.add(lore);
		}
		itemMeta.setLore(loreLines);
	}
	
	public ItemStack build() {
		// The name and lore stay only on the meta object until this call applies them to the
		// stack.
		itemStack.setItemMeta(itemMeta);
		return itemStack;
	}
}
