// Stand-in for the Minecraft server, not the server itself: the state of one console's world.
package org.bukkit;

import java.io.PrintStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

public class Server {
	public final PrintStream out;
	public final Map<String, Player> players = new LinkedHashMap<String, Player>();
	public final World world = new World("world");
	public final BukkitScheduler scheduler = new BukkitScheduler();
	public final PluginManager pluginManager = new PluginManager();

	public Server(PrintStream out) { this.out = out; }

	public BukkitScheduler getScheduler() { return scheduler; }
	/**
	 * A fresh manager on each call, where Bukkit's server keeps one.
	 */
	public ScoreboardManager getScoreboardManager() { return new ScoreboardManager(); }

	/** Prints one line "[who] text", colour codes stripped. */
	public void print(String who, String text) { out.println("[" + who + "] " + ChatColor.stripColor(text)); }

	/** An exception in the plug-in's code is logged and the server goes on, as a server does. */
	public void log(String what, Throwable e) {
		print("log", "SEVERE: " + what + ": " + e);
		e.printStackTrace();
	}
}
