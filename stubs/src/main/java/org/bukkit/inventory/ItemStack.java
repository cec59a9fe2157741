// Stand-in for the Bukkit API, not Bukkit itself.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable {
	private final Material type;
	private int amount;
	private final short durability;
	private ItemMeta meta;

	public ItemStack(Material type, int amount) { this(type, amount, (short) 0); }
	public ItemStack(Material type, int amount, short damage) {
		this.type = type;
		this.amount = amount;
		this.durability = damage;
	}

	public Material getType() { return type; }
	public int getAmount() { return amount; }
	public void setAmount(int amount) { this.amount = amount; }
	public void setItemMeta(ItemMeta meta) { this.meta = meta.clone(); }

	/** A copy of the item's meta, as Bukkit gives. */
	public ItemMeta getItemMeta() {
		if (meta != null) {
			return meta.clone();
		}
		return type == Material.WRITTEN_BOOK ? new BookMeta() : new ItemMeta();
	}

	public boolean isSimilar(ItemStack other) {
		return other != null && type == other.type && durability == other.durability && String.valueOf(meta).equals(String.valueOf(other.meta));
	}

	public ItemStack clone() {
		try {
			ItemStack copy = (ItemStack) super.clone();
			copy.meta = meta == null ? null : meta.clone();
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	public String toString() { return type + (durability != 0 ? ":" + durability : "") + " x" + amount + (meta != null ? " " + meta : ""); }
}
