package org.bukkit.event;

/** Stand-in for Bukkit's Listener: a class with event handlers. */
public interface Listener {
}
