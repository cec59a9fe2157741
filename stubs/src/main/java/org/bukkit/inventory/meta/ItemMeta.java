// Stand-in for the Bukkit API, not Bukkit itself.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;

public class ItemMeta implements Cloneable {
	private String displayName;
	private List<String> lore;
	private Map<Enchantment, Integer> enchants = new HashMap<Enchantment, Integer>();
	private Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
	private boolean unbreakable;

	public String getDisplayName() { return displayName; }
	public void setDisplayName(String name) { displayName = name; }
	public List<String> getLore() { return lore == null ? null : new ArrayList<String>(lore); }
	public void setLore(List<String> lore) { this.lore = lore == null ? null : new ArrayList<String>(lore); }
	/**
	 * Any level is kept, as if restrictions were ignored, and nothing is returned; Bukkit returns
	 * a boolean.
	 */
	public void addEnchant(Enchantment enchantment, int level, boolean ignoreRestrictions) { enchants.put(enchantment, level); }
	public void addItemFlags(ItemFlag... add) { for (ItemFlag f : add) flags.add(f); }
	public void setUnbreakable(boolean unbreakable) { this.unbreakable = unbreakable; }

	public ItemMeta clone() {
		try {
			ItemMeta copy = (ItemMeta) super.clone();
			copy.setLore(lore);
			copy.enchants = new HashMap<Enchantment, Integer>(enchants);
			copy.flags = EnumSet.copyOf(flags);
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	public String toString() {
		return (displayName != null ? "'" + displayName + "'" : "") + (lore != null ? " " + lore : "") + (enchants.isEmpty() ? "" : " " + enchants)
				+ (unbreakable ? " unbreakable" : "") + (flags.isEmpty() ? "" : " " + flags);
	}
}
