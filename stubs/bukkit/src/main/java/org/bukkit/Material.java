package org.bukkit;

/** Stand-in for Bukkit's Material: the materials that the plug-ins name. */
public enum Material {
	INK_SACK
}
