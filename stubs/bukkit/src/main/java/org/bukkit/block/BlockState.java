package org.bukkit.block;

/** Stand-in for Bukkit's BlockState: what stands on a block that holds no sign. */
public class BlockState {
}
