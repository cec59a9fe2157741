/*
 * Runs one repeating pass over lobby signs and online players. Each tick first calls restock,
 * which gives placeholder signs an unclaimed map through getRandomMap and refreshes player counts
 * and status text on signs that already name a known map. It then refreshes scoreboards for
 * players in running maps, hands out an egg every tenth tick, and gives players outside any map a
 * fresh scoreboard. Last, it either cycles the sign header colour or writes a fixed header once.
 * The fields count, animationStep, countingUp and initialized carry state from one tick to the
 * next.
 */
package engine;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scoreboard.ScoreboardManager;

public class GameLoop {
	Core core;

	public GameLoop(Core core) {
		this.core = core;
	}

	/**
	 * Counts ticks up to 10 and is set back to 0 after the player loop, so eggs go out once every
	 * ten ticks.
	 */
	int count = 0;
	// the sign header colour animation
	int animationStep = 0;
	boolean countingUp = true;

	public void tick() throws IOException {
		restock();
		count++;
		for (Player p : Bukkit.getOnlinePlayers()) {
			if (core.getMap(p) != null) {
				if (core.running.contains(core.getMap(p))) {
					core.scoreboard(core.getMap(p));
					// The reset to 0 comes after the loop, so every eligible player gets their egg
					// on the same tick.
					if (count == 10) {
						if (!core.starting.contains(core.getMap(p))) {
							ItemStack is = new ItemStack(Material.EGG, 1);
							ItemMeta im = is.getItemMeta();
							im.setDisplayName(ChatColor.WHITE + "" + ChatColor.BOLD + "Magic Egg");
							is.setItemMeta(im);
							p.getInventory().addItem(is);
						}
					}
				}
			} else {
				ScoreboardManager sm = Bukkit.getServer().getScoreboardManager();
				p.setScoreboard(sm.getNewScoreboard());
			}
		}
		if (count == 10) {
			count = 0;
		}
		// animationStep bounces: it climbs by one to 60, jumps back to 50 and falls to -1, then
		// restarts at 0. For example 59 becomes 60, which becomes 50 and flips the direction to
		// down.
		if (core.getValue("signanimation")) {
			if (countingUp) {
				animationStep++;
				if (animationStep == 60) {
					animationStep = 50;
					countingUp = false;

				}
			} else {
				animationStep--;
				if (animationStep == -1) {
					animationStep = 0;
					countingUp = true;
				}
			}
			for (Location loc : core.getSigns()) {
				if (loc.getBlock().getType() == Material.WALL_SIGN || loc.getBlock().getType() == Material.SIGN
						|| loc.getBlock().getType() == Material.SIGN_POST) {
					Sign s = (Sign) loc.getBlock().getState();
					// Steps fall into bands of ten, so step 35 gives BLUE and any step above 50
					// gives DARK_PURPLE. Step 0 matches no band and keeps this AQUA default.
					ChatColor c = ChatColor.AQUA;
					if (animationStep > 0 && animationStep < 11) {
						c = ChatColor.AQUA;
					}
					if (animationStep > 10 && animationStep < 21) {
						c = ChatColor.DARK_AQUA;
					}
					if (animationStep > 20 && animationStep < 31) {
						c = ChatColor.DARK_BLUE;
					}
					if (animationStep > 30 && animationStep < 41) {
						c = ChatColor.BLUE;
					}
					if (animationStep > 40 && animationStep < 51) {
						c = ChatColor.LIGHT_PURPLE;
					}
					if (animationStep > 50) {
						c = ChatColor.DARK_PURPLE;
					}
					s.setLine(0, c + "" + ChatColor.BOLD + "[" + core.getName() + "]");
					s.update();
				}
			}
		} else {
			// initialized ensures the static header is written only once while the animation is
			// off. Nothing here sets it back to 0.
			if (initialized == 0) {
				initialized++;
				for (Location loc : core.getSigns()) {
					if (loc.getBlock().getType() == Material.WALL_SIGN || loc.getBlock().getType() == Material.SIGN
							|| loc.getBlock().getType() == Material.SIGN_POST) {
						Sign s = (Sign) loc.getBlock().getState();
						ChatColor c = ChatColor.AQUA;
						s.setLine(0, c + "" + ChatColor.BOLD + "[" + core.getName() + "]");
						s.update();
					}
				}
			}
		}
	}

	int initialized = 0;

	/**
	 * Shuffles the map list and takes the first map core.contains reports as unclaimed. It records
	 * that map with core.add so another sign does not get it as well. If the list is empty or
	 * every map is taken, it returns the placeholder text, which restock treats as a sign to retry
	 * on a later tick.
	 */
	public String getRandomMap() throws IOException {
		ArrayList<String> all = core.getMaps();
		String gameName = "No Map Available";
		if (all.isEmpty()) {
			gameName = "No Map Available";
		} else {
			Collections.shuffle(all);
			for (String s : all) {
				if (!core.contains(s)) {
					gameName = s;
					core.add(s);
					break;
				}
			}
		}
		return gameName;
	}

	public void restock() throws IOException {
		for (Location loc : core.getSigns()) {
			if (loc.getBlock().getType() == Material.WALL_SIGN || loc.getBlock().getType() == Material.SIGN
					|| loc.getBlock().getType() == Material.SIGN_POST) {
				Sign s = (Sign) loc.getBlock().getState();
				if (ChatColor.stripColor(s.getLine(1)).equalsIgnoreCase("Loading...") || ChatColor.stripColor(s.getLine(1)).equals("No Map Available")) {
					String map = getRandomMap();
					s.setLine(1, ChatColor.GRAY + "" + ChatColor.BOLD + map);
					int max = core.getMaxPlayerCount(map);
					int current = core.getUsers(map);
					ChatColor c = null;
					// With max 8, a count of 8 or more is red, 7 is yellow and 6 or fewer is
					// green.
					if (current >= max) {
						c = ChatColor.RED;
					}
					if (current == max - 1) {
						c = ChatColor.YELLOW;
					}
					if (current < max - 1) {
						c = ChatColor.GREEN;
					}
					s.setLine(3, ChatColor.DARK_GRAY + "[" + c + "" + current + "/" + max + "" + ChatColor.DARK_GRAY
							+ "]");
					s.update();
				} else {
					if (core.getMaps().contains(ChatColor.stripColor(s.getLine(1)))) {
						String map = ChatColor.stripColor(s.getLine(1));
						int max = core.getMaxPlayerCount(map);
						int current = core.getUsers(map);
						ChatColor c = null;
						if (current >= max) {
							c = ChatColor.RED;
						}
						if (current == max - 1) {
							c = ChatColor.YELLOW;
						}
						if (current < max - 1) {
							c = ChatColor.GREEN;
						}
						if (c == ChatColor.RED) {
							s.setLine(2, c + "Full");
						}
						if (c == ChatColor.YELLOW) {
							s.setLine(2, c + "Almost Full");
						}
						if (c == ChatColor.GREEN) {
							s.setLine(2, c + "Click to Join");
						}
						// These two checks come after the capacity text and overwrite it. In-game
						// is checked last, so it wins if both apply.
						if (core.isStarting(map)) {
							s.setLine(2, ChatColor.DARK_PURPLE + "Starting...");
						}
						if (core.running.contains(map)) {
							s.setLine(2, ChatColor.DARK_PURPLE + "In-game");
						}
						s.setLine(3,
								ChatColor.DARK_GRAY + "[" + c + "" + current + "/" + max + "" + ChatColor.DARK_GRAY
										+ "]");
						s.update();
					}
				}
			}
		}
	}
}
