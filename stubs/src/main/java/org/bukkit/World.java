// Stand-in for the Bukkit API, not Bukkit itself.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;

public class World {
	private final String name;
	private final Map<String, Block> blocks = new HashMap<String, Block>();
	public final List<Entity> entities = new ArrayList<Entity>();

	public World(String name) { this.name = name; }

	public String getName() { return name; }

	public Block getBlockAt(int x, int y, int z) {
		String key = x + " " + y + " " + z;
		if (!blocks.containsKey(key)) {
			blocks.put(key, new Block(new Location(this, x, y, z)));
		}
		return blocks.get(key);
	}

	/**
	 * Only printed; count is ignored.
	 */
	public void spawnParticle(Particle particle, Location loc, int count) { effect(particle.name(), loc); }
	/**
	 * Nothing is destroyed and false is always returned; Bukkit returns false only for a cancelled
	 * explosion.
	 */
	public boolean createExplosion(Location loc, float power) { effect("EXPLOSION", loc); return false; }
	public void strikeLightningEffect(Location loc) { effect("LIGHTNING", loc); }

	public <T extends Entity> T spawn(Location loc, Class<T> type) {
		try {
			T entity = type.getConstructor().newInstance();
			entity.teleport(loc);
			entities.add(entity);
			effect(type.getSimpleName().toUpperCase(), loc);
			return entity;
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(e);
		}
	}

	private void effect(String what, Location loc) { Bukkit.getServer().print(name, what + " at " + loc); }
}
