package org.bukkit.command;

import org.bukkit.Bukkit;

/** Stand-in for Bukkit's CommandSender: the console, whose messages the host prints as they are. */
public class CommandSender {

	public void sendMessage(String message) {
		Bukkit.getServer().print(message);
	}
}
