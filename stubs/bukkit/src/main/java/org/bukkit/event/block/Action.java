package org.bukkit.event.block;

/** Stand-in for Bukkit's Action: how a player interacts; the host fires right clicks on blocks. */
public enum Action {
	RIGHT_CLICK_BLOCK
}
