// Stand-in for the Bukkit API, not Bukkit itself.
package org.bukkit.block;

/**
 * Has no getBlock, getType or update, unlike Bukkit's BlockState.
 */
public class BlockState {
	final Block block;

	BlockState(Block block) { this.block = block; }
}
