/*
 * Stores the plugin's settings, maps, join signs, return location and player stats in the config,
 * and keeps the lives and kept inventories of players in a game in memory, keyed by player name.
 * Every write goes through save, which also writes the file to disk. Locations are stored as
 * space-separated text through toString and toLocation. List values are read, copied, changed and
 * written back whole. The public methods are thin wrappers that build a path such as
 * Maps.<map>.Lobby or Players.<name>.Tokens over the few helpers at the top.
 */
package engine;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;

import main.Mainx;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Chest;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/*
 * The DataHandler keeps everything EggSmash stores in the plugin's config.yml,
 * and the lives and saved inventories of players in a game in memory
 */

public class DataHandler {

	public DataHandler(Mainx main, Core core) {
		this.main = main;
		this.core = core;
	}

	Mainx main;
	Core core;

	//the slot each saved item came from, keyed by the stack itself, as equal stacks may lie in several slots
	public IdentityHashMap<ItemStack, Integer> spot = new IdentityHashMap<ItemStack, Integer>();
	/**
	 * Each player's kept stacks, in slot order; setInven replaces the list and getInven removes
	 * it, so a second getInven does nothing.
	 */
	HashMap<String, ArrayList<ItemStack>> inven = new HashMap<String, ArrayList<ItemStack>>();
	/**
	 * Lives by player name; a name that was never set reads 0 through getLife(Player).
	 */
	HashMap<String, Integer> life = new HashMap<String, Integer>();

	/**
	 * Every write also saves the file, so each setter costs a disk write; a null value removes the
	 * path, which removeMap and clearSpawnPoints rely on.
	 */
	void save(String path, Object value) {
		main.getConfig().set(path, value);
		main.saveConfig();
	}

	/**
	 * A missing path reads 0, so a new player's tokens and stats start at 0 without being written.
	 */
	int getInt(String path) {return main.getConfig().getInt(path);}

	//a location is stored as "world x y z yaw pitch"
	String toString(Location loc) {
		// Coordinates are doubles, so a block at x 10 is written as 10.0, e.g. world 10.0 70.0
		// 10.0 0.0 0.0.
		return loc.getWorld().getName() + " " + loc.getX() + " " + loc.getY() + " " + loc.getZ() + " " + loc.getYaw() + " " + loc.getPitch();
	}

	Location toLocation(String s) {
		if (s == null) {
			return null;
		}
		// The six fields are read back in the order toString writes them; a null string, meaning
		// an unset path, gives null instead.
		String[] p = s.split(" ");
		return new Location(Bukkit.getWorld(p[0]), Double.parseDouble(p[1]), Double.parseDouble(p[2]), Double.parseDouble(p[3]), Float.parseFloat(p[4]), Float.parseFloat(p[5]));
	}

	Location getLocation(String path) {return toLocation(main.getConfig().getString(path));}

	ArrayList<Location> getLocations(String path) {
		ArrayList<Location> locs = new ArrayList<Location>();
		// A missing list reads as empty, so this returns an empty list rather than null.
		for (String s : main.getConfig().getStringList(path)) {
			locs.add(toLocation(s));
		}
		return locs;
	}

	void addTo(String path, String value) {
		// The list is copied so it can be changed and written back through save; duplicates aren't
		// checked here, unlike addMap.
		ArrayList<String> list = new ArrayList<String>(main.getConfig().getStringList(path));
		list.add(value);
		save(path, list);
	}

	void removeFrom(String path, String value) {
		ArrayList<String> list = new ArrayList<String>(main.getConfig().getStringList(path));
		// ArrayList.remove(Object) drops only the first equal entry, and nothing when the value is
		// absent, so a location must match the stored text exactly.
		list.remove(value);
		save(path, list);
	}

	//a setting that was never set reads true
	public boolean getValue(String name) throws IOException {return main.getConfig().getBoolean("Settings." + name, true);}

	public void setValue(String name, boolean b) throws IOException {save("Settings." + name, b);}

	public Location getReturnLoc() {return getLocation("ReturnLocation");}

	public void setReturnLoc(Location loc) {save("ReturnLocation", toString(loc));}

	public ArrayList<Location> getSigns() {return getLocations("Signs");}

	public void addSign(Location loc) {addTo("Signs", toString(loc));}

	public void removeSign(Location loc) {removeFrom("Signs", toString(loc));}

	public ArrayList<String> getMaps() {return new ArrayList<String>(main.getConfig().getStringList("MapList"));}

	public void addMap(String map) {
		if (!getMaps().contains(map)) {
			addTo("MapList", map);
		}
	}

	public void removeMap(String map) {
		removeFrom("MapList", map);
		// Nulling Maps.<map> drops the lobby, spawn points, counts and reward together.
		save("Maps." + map, null);
	}

	public Location getLobby(String map) {return getLocation("Maps." + map + ".Lobby");}

	public void setLobby(String map, Location loc) {save("Maps." + map + ".Lobby", toString(loc));}

	public ArrayList<Location> getSpawnPoints(String map) {return getLocations("Maps." + map + ".SpawnPoints");}

	public void addSpawnPoint(String map, Location loc) {addTo("Maps." + map + ".SpawnPoints", toString(loc));}

	public void removeSpawnPoint(String map, Location loc) {removeFrom("Maps." + map + ".SpawnPoints", toString(loc));}

	public void clearSpawnPoints(String map) {save("Maps." + map + ".SpawnPoints", null);}

	public int getMaxPlayerCount(String map) {return getInt("Maps." + map + ".MaxPlayers");}

	public void setMaxPlayerCount(String map, int max) {save("Maps." + map + ".MaxPlayers", max);}

	public int getLife(String map) {return getInt("Maps." + map + ".Life");}

	public void setLife(String map, int amount) {save("Maps." + map + ".Life", amount);}

	//-1 when the ground level was never set
	public int getGroundLevel(String map) {return main.getConfig().getInt("Maps." + map + ".GroundLevel", -1);}

	public void setGroundLevel(String map, int y) {save("Maps." + map + ".GroundLevel", y);}

	public void setReward(String map, Location loc) {save("Maps." + map + ".Reward", toString(loc));}

	//the reward chest, or null when it is not set or no longer a chest
	public Chest getReward(String map) {
		Location loc = getLocation("Maps." + map + ".Reward");
		// The block type is checked before the cast, so a chest that was broken or replaced gives
		// null.
		if (loc != null && loc.getBlock().getType() == Material.CHEST) {
			return (Chest) loc.getBlock().getState();
		}
		return null;
	}

	public int getTokens(Player p) {return getInt("Players." + p.getName() + ".Tokens");}

	/**
	 * Reads the current count and writes the sum; a negative amount, as the shop passes, spends
	 * tokens.
	 */
	public void addTokens(Player p, int amount) {save("Players." + p.getName() + ".Tokens", getTokens(p) + amount);}

	public int getStat(Player p, String stat) {return getInt("Players." + p.getName() + "." + stat);}

	/**
	 * addStat counts up, as for games played and wins, while setStat below writes 1, which the
	 * shop uses to mark an item owned.
	 */
	public void addStat(Player p, String stat) {save("Players." + p.getName() + "." + stat, getStat(p, stat) + 1);}

	public void setStat(Player p, String stat) {save("Players." + p.getName() + "." + stat, 1);}

	public int getLife(Player p) {
		if (life.containsKey(p.getName())) {
			return life.get(p.getName());
		}
		return 0;
	}

	public void setLife(Player p, int amount) {life.put(p.getName(), amount);}

	//keeps the player's items and the slot of each
	public void setInven(Player p) {
		ArrayList<ItemStack> items = new ArrayList<ItemStack>();
		ItemStack[] contents = p.getInventory().getContents();
		// The loop index is the slot number recorded in spot; empty slots are skipped.
		for (int i = 0; i < contents.length; i++) {
			if (contents[i] != null) {
				items.add(contents[i]);
				spot.put(contents[i], i);
			}
		}
		inven.put(p.getName(), items);
	}

	//puts the kept items back in their slots
	public void getInven(Player p) {
		if (inven.containsKey(p.getName())) {
			// inven.remove both returns and clears the kept list, and spot.remove clears each
			// stack's slot as it is put back.
			for (ItemStack is : inven.remove(p.getName())) {
				p.getInventory().setItem(spot.remove(is), is);
			}
		}
	}

	public void error(String message) {main.getLogger().severe(message);}

	public void warning(String message) {main.getLogger().warning(message);}
}
