// Stand-in for the Bukkit API, not Bukkit itself.
package org.bukkit.inventory;

public enum ItemFlag { HIDE_UNBREAKABLE }
