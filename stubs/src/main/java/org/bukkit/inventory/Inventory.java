// Stand-in for the Bukkit API, not Bukkit itself.
package org.bukkit.inventory;

import java.util.Arrays;

public class Inventory {
	private final ItemStack[] items;
	private final String title;

	public Inventory(int size, String title) {
		items = new ItemStack[size];
		this.title = title;
	}

	public String getTitle() { return title; }
	public int getSize() { return items.length; }
	public ItemStack getItem(int slot) { return items[slot]; }
	public void setItem(int slot, ItemStack item) { items[slot] = item; }
	public ItemStack[] getContents() { return items.clone(); }
	public void clear() { Arrays.fill(items, null); }

	/** Adds to a stack of a similar item, else to the first empty slot. */
	public void addItem(ItemStack... add) {
		for (ItemStack item : add) {
			int slot = Arrays.asList(items).indexOf(null);
			for (int i = items.length - 1; i >= 0; i--) {
				if (items[i] != null && items[i].isSimilar(item)) {
					slot = i;
				}
			}
			if (slot < 0) {
				continue;
			}
			if (items[slot] == null) {
				items[slot] = item.clone();
			} else {
				items[slot].setAmount(items[slot].getAmount() + item.getAmount());
			}
		}
	}
}
