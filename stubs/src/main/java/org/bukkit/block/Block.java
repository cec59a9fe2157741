// Stand-in for the Bukkit API, not Bukkit itself.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;

public class Block {
	private final Location location;
	private Material type = Material.AIR;
	String[] lines = { "", "", "", "" };
	final Inventory inventory = new Inventory(27, "Chest");

	public Block(Location location) { this.location = location; }

	public Location getLocation() { return location; }
	public Material getType() { return type; }

	/** A new type is a new block: a sign's lines and a chest's items go with the old one. */
	public void setType(Material type) {
		if (type != this.type) {
			lines = new String[] { "", "", "", "" };
			inventory.clear();
		}
		this.type = type;
	}

	public BlockState getState() {
		if (type == Material.CHEST) {
			return new Chest(this);
		}
		return type.name().contains("SIGN") ? new Sign(this) : new BlockState(this);
	}
}
