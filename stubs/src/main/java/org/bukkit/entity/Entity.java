// Stand-in for the Bukkit API, not Bukkit itself.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public class Entity {
	Location location;
	private boolean dead;

	public Location getLocation() { return location; }
	public World getWorld() { return location.getWorld(); }
	/**
	 * Bukkit's returns a boolean; this one returns nothing.
	 */
	public void teleport(Location location) { this.location = location; }
	public boolean isDead() { return dead; }

	public void remove() {
		dead = true;
		getWorld().entities.remove(this);
	}
}
