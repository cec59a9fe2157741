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
	/**
	 * A null meta throws here, while Bukkit's setItemMeta takes null as clearing the meta.
	 */
	public void setItemMeta(ItemMeta meta) { this.meta = meta.clone(); }

	/** A copy of the item's meta, as Bukkit gives; air has none. */
	public ItemMeta getItemMeta() {
		if (type == Material.AIR) {
			return null;
		}
		if (meta != null) {
			return meta.clone();
		}
		return type == Material.WRITTEN_BOOK ? new BookMeta() : new ItemMeta();
	}

	public boolean isSimilar(ItemStack other) {
		return other != null && type == other.type && durability == other.durability && String.valueOf(meta).equals(String.valueOf(other.meta));
	}

	/** Stacks are equal by type, damage, meta and amount, as in Bukkit. */
	public boolean equals(Object o) { return o instanceof ItemStack && isSimilar((ItemStack) o) && amount == ((ItemStack) o).amount; }
	public int hashCode() { return toString().hashCode(); }

	public ItemStack clone() {
		try {
			ItemStack copy = (ItemStack) super.clone();
			copy.meta = meta == null ? null : meta.clone();
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Not Bukkit's ItemStack{TYPE x amount, meta} form.
	 */
	public String toString() { return type + (durability != 0 ? ":" + durability : "") + " x" + amount + (meta != null ? " " + meta : ""); }
}
