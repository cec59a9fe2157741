// Stand-in for the Bukkit API, not Bukkit itself.
package org.bukkit.event.inventory;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {
	private final Player player;
	private final Inventory inventory;
	private final int slot;

	public InventoryClickEvent(Player player, Inventory inventory, int slot) {
		this.player = player;
		this.inventory = inventory;
		this.slot = slot;
	}

	public HumanEntity getWhoClicked() { return player; }
	public Inventory getInventory() { return inventory; }
	/** Air for an empty slot, as the server gives. */
	public ItemStack getCurrentItem() { return inventory.getItem(slot) != null ? inventory.getItem(slot) : new ItemStack(Material.AIR, 0); }
}
