package org.bukkit;

/** Stand-in for Bukkit's Sound: the sounds that the plug-ins play. */
public enum Sound {
	SUCCESSFUL_HIT
}
