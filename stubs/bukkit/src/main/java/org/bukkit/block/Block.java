package org.bukkit.block;

/** Stand-in for Bukkit's Block: a block named in the host's input, with the sign on it or null. */
public class Block {

	private final Sign state;

	public Block(Sign state) {
		this.state = state;
	}

	public Object getState() {
		return state;
	}
}
