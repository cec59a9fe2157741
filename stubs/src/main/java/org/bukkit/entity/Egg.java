// Stand-in for the Bukkit API, not Bukkit itself.
package org.bukkit.entity;

import org.bukkit.projectiles.ProjectileSource;

public class Egg extends Projectile {
	public Egg(ProjectileSource shooter) { super(shooter); }
}
