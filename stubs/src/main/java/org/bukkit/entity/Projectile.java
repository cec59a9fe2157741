// Stand-in for the Bukkit API, not Bukkit itself.
package org.bukkit.entity;

import org.bukkit.projectiles.ProjectileSource;

public class Projectile extends Entity {
	private final ProjectileSource shooter;

	public Projectile(ProjectileSource shooter) { this.shooter = shooter; }

	public ProjectileSource getShooter() { return shooter; }
}
