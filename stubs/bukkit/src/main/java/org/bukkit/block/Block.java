package org.bukkit.block;

/** Stand-in for Bukkit's Block: a block named in the host's input, with what stands on it. */
public class Block {

	private final BlockState state;

	public Block(BlockState state) {
		this.state = state;
	}

	public BlockState getState() {
		return state;
	}
}
