// Stand-in for the Bukkit API, not Bukkit itself.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.projectiles.ProjectileSource;
import org.bukkit.scoreboard.Scoreboard;

public class Player extends HumanEntity implements CommandSender, InventoryHolder, ProjectileSource {
	private final String name;
	private final boolean op;
	private String displayName;
	private GameMode gameMode = GameMode.SURVIVAL;
	private final PlayerInventory inventory = new PlayerInventory();
	public Inventory openInventory;
	public Scoreboard scoreboard;
	public float fallDistance;

	public Player(String name, boolean op, Location location) {
		this.name = name;
		this.op = op;
		this.displayName = name;
		this.location = location;
	}

	public String getName() { return name; }
	public boolean isOp() { return op; }
	public String getDisplayName() { return displayName; }
	public void setDisplayName(String displayName) { this.displayName = displayName; }
	public GameMode getGameMode() { return gameMode; }
	public void setGameMode(GameMode gameMode) { this.gameMode = gameMode; }
	public PlayerInventory getInventory() { return inventory; }
	public void setScoreboard(Scoreboard scoreboard) { this.scoreboard = scoreboard; }
	public void setFallDistance(float fallDistance) { this.fallDistance = fallDistance; }

	public void sendMessage(String message) { Bukkit.getServer().print(name, message); }
	/**
	 * Timings are ignored.
	 */
	public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) { sendMessage("title: " + title + " | " + subtitle); }
	/**
	 * Location, volume and pitch are ignored; only the sound is printed.
	 */
	public void playSound(Location loc, Sound sound, float volume, float pitch) { sendMessage("sound: " + sound); }

	public void openInventory(Inventory inv) {
		// No InventoryOpenEvent is fired and nothing is returned; Bukkit fires one and returns an
		// InventoryView.
		closeInventory();
		openInventory = inv;
	}

	/** Closes the open inventory as the server does, with an InventoryCloseEvent. */
	public void closeInventory() {
		if (openInventory != null) {
			Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(this));
			openInventory = null;
		}
	}
}
