// Stand-in for the Bukkit API, not Bukkit itself.
package org.bukkit.enchantments;

public enum Enchantment { ARROW_INFINITE, DURABILITY }
