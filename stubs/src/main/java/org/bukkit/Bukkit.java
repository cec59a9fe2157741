// Stand-in for the Bukkit API, not Bukkit itself.
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scoreboard.ScoreboardManager;

public final class Bukkit {
	public static Server server;

	public static Server getServer() { return server; }
	public static Collection<? extends Player> getOnlinePlayers() { return new ArrayList<Player>(server.players.values()); }
	/**
	 * Only an exact name matches, case aside; Bukkit also matches a name prefix.
	 */
	public static Player getPlayer(String name) { return server.players.get(name.toLowerCase()); }
	public static World getWorld(String name) { return server.world.getName().equals(name) ? server.world : null; }
	public static List<World> getWorlds() { return Collections.singletonList(server.world); }
	public static PluginManager getPluginManager() { return server.pluginManager; }
	public static ScoreboardManager getScoreboardManager() { return server.getScoreboardManager(); }
	/**
	 * The owner is ignored; Bukkit keeps it as the holder.
	 */
	public static Inventory createInventory(InventoryHolder owner, int size, String title) { return new Inventory(size, title); }
}
