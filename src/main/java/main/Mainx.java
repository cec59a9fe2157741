/*
 * Plugin entry point. onEnable makes sure a Settings config section exists, builds a Core
 * registered as EggSmash, wires up the listener and the egg and eggshop commands, then schedules
 * GameLoop.tick. onDisable returns players who are in a map, or still listed as spectators, to the
 * return location, clears their inventories and calls getInven, then restores barrier blocks and
 * removes chickens.
 */
package main;

import engine.Core;
import engine.EngineListener;
import engine.GameLoop;

import java.io.IOException;
import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Chicken;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Mainx extends JavaPlugin {
	Core core;
	EngineListener engineListener;
	/**
	 * For each map with an entry in core.toReplace, turns every stored non-null location back into
	 * a BARRIER. It then removes the entry, so a repeat call leaves that map alone.
	 */
	public void restoreBarriers() {
		try {
			if (core.getMaps() != null) {
				if (!core.getMaps().isEmpty()) {
					for (String map : core.getMaps()) {
						if (!(core.toReplace == null)) {
							if (core.toReplace.containsKey(map)) {
								ArrayList<Location> replace = core.toReplace.get(map);
								for (Location loc : replace) {
									if (loc != null) {
										loc.getBlock().setType(Material.BARRIER);
									}
								}
								core.toReplace.remove(map);
							}
						}
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Removes every chicken listed for the map but leaves the list itself in powerupChickens.
	 */
	public void despawnAllOfMap(String map){
		if(engineListener.powerupChickens.containsKey(map)){
			for(Chicken c : engineListener.powerupChickens.get(map)){
				c.remove();
			}
		}
	}
	
	public void onDisable() {
		for (Player p : Bukkit.getOnlinePlayers()) {
			try {
				if (core.getMap(p) != null) {
					p.teleport(core.getReturnLoc());
					p.getInventory().clear();
					p.setFallDistance(0);
					core.getInven(p);
				} else {
					if (engineListener.spectatorMap.containsKey(p.getName())) {
						// The player's recorded spectator map must still list their name,
						// otherwise they are left where they are.
						if (engineListener.spectators.get(engineListener.spectatorMap.get(p.getName())).contains(p.getName())) {
							p.teleport(core.getReturnLoc());
							p.getInventory().clear();
							p.setFallDistance(0);
							core.getInven(p);
						}
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		restoreBarriers();
		try {
			if (engineListener != null) {
				engineListener.despawnAllChicks();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void onEnable() {
		if (!this.getConfig().contains("Settings")) {
			this.getConfig().createSection("Settings");
			this.saveConfig();
		}
		core = new Core(this);
		try {
			core.register("EggSmash");
		} catch (IOException e) {
			e.printStackTrace();
		}
		engineListener = new EngineListener(core, this);
		this.getCommand("egg").setExecutor(new CommandHandler(core, this));
		this.getCommand("eggshop").setExecutor(new CommandHandler(core, this));
		Bukkit.getPluginManager().registerEvents(engineListener, this);
		final GameLoop loop = new GameLoop(core);
		// Runs on the main server thread, starting at once and repeating every 10 ticks. An
		// IOException from tick is only printed, so the task keeps repeating.
		Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
			@Override
			public void run() {
				try {
					loop.tick();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}, 0L, 10L);
	}

}
