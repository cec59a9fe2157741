// Stand-in for the Bukkit API, not Bukkit itself.
package org.bukkit.block;

/** A copy of the sign's lines; update() writes them back to the block. */
public class Sign extends BlockState {
	private final String[] lines;

	Sign(Block block) {
		super(block);
		lines = block.lines.clone();
	}

	public String getLine(int i) { return lines[i]; }
	public void setLine(int i, String line) { lines[i] = line; }
	public String[] getLines() { return lines.clone(); }
	/**
	 * Writes back even if the block is no longer a sign, where Bukkit's update returns false.
	 */
	public void update() { block.lines = lines.clone(); }
}
