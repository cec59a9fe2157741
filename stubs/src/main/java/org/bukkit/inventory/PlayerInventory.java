// Stand-in for the Bukkit API, not Bukkit itself.
package org.bukkit.inventory;

public class PlayerInventory extends Inventory {
	/** The slot the player holds in hand. */
	public int held;

	public PlayerInventory() { super(36, "Inventory"); }
}
