// Stand-in for the Bukkit API, not Bukkit itself.
package org.bukkit.entity;

public abstract class HumanEntity extends Entity {
	public abstract String getName();
}
