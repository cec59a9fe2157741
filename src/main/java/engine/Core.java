/*
 * Keeps the per-map state of a lobby-based egg game in memory and passes all persistent data to a
 * DataHandler. The state is player counts, player name lists, countdown flags and spawn
 * assignments. The game runs in a set order of steps. sendToLobby adds a player, and when the
 * count reaches the map's maximum it calls count. count ticks down once every 20 ticks and calls
 * startup at zero. startup places barriers, teleports players to shuffled spawn points and calls
 * countToStart and keep. countToStart calls start at zero, which hands out eggs and removes the
 * blocks under the spawn points.
 */
package engine;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;

import main.Mainx;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Chest;
import org.bukkit.block.Sign;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;

/*
 * The Core class separates the game logic from DataHandler and Mainx
 */

public class Core {

	public Core(Mainx main) {
		this.main = main;
		handler = new DataHandler(main, this);
	}

	
	
	public ArrayList<String> getUserArray(String map) {return userArray.get(map);}
	
	/**
	 * Overwrites the join count directly, whereas addUser and removeUser adjust it by one from the
	 * value getUsers reports.
	 */
	public void setUsers(String name, int amount) {
		users.put(name, amount);
	}
	public void addUser(String name) {
		users.put(name, getUsers(name) + 1);
	}
	public void removeUser(String name) {
		users.put(name, getUsers(name) - 1);
	}
	/**
	 * A map that has never been counted reads as 0, so the first addUser stores 1.
	 */
	public int getUsers(String name) {
		if (users.containsKey(name)) {
			return users.get(name);
		} else {
			return 0;
		}
	}
	public void add(String map) {
		assigned.add(map);
	}
	public void remove(String map) {
		if (assigned.contains(map)) {
			assigned.remove(map);
		}
	}
	
	
	public Location getReturnLoc() throws IOException {
		return handler.getReturnLoc();
	}
	
	
	public boolean contains(String map) {
		if (assigned.contains(map)) {
			return true;
		} else {
			return false;
		}
	}
	
	String name;
	
	/**
	 * Only locations whose block is still a sign are cast to Sign, so a location whose sign is
	 * gone is skipped without a ClassCastException; line index 1 is the sign's second line.
	 */
	public void register(String name) throws IOException {
		this.name = name;
		
		//mark every join sign as loading
		for (Location loc : getSigns()) {
			if (loc.getBlock().getType() == Material.WALL_SIGN || loc.getBlock().getType() == Material.SIGN || loc.getBlock().getType() == Material.SIGN_POST ) {
				Sign s = (Sign) loc.getBlock().getState();
				s.setLine(1, ChatColor.YELLOW + "Loading...");
				s.update();
			}
		}
		
		
	}
	public String getName() {
		return this.name;
	}
	
	public void removeSign(Location loc) throws IOException {handler.removeSign(loc);}
	
	
	
	public ArrayList<Location> getSigns() throws IOException {return handler.getSigns();}
	
	
	public ArrayList<String> getMaps() throws IOException { return handler.getMaps(); }
	
	

	
	public void addSign(Location loc) throws IOException {handler.addSign(loc);}
	
	
	public void addMap(String name) throws IOException { handler.addMap(name);}
	
	
	
	public void addSpawnPoint(String name, Location loc) throws IOException {handler.addSpawnPoint(name, loc);}
	
	//inverse method of addSpawnPoint()
	public void removeSpawnPoint(String name, Location loc) throws IOException {handler.removeSpawnPoint(name, loc);}
	
	
	public void setMaxPlayerCount(String name, int max) throws IOException {handler.setMaxPlayerCount(name, max);}
	
	public int getMaxPlayerCount(String name) throws IOException {
		return handler.getMaxPlayerCount(name);
	}
	
	
	public void setLobby(String name, Location loc) throws IOException {handler.setLobby(name, loc);}
	
	
	/**
	 * Builds a new list and stores it in place of the old one instead of mutating it, so a loop
	 * still iterating the previous list object is not disturbed; a duplicate name is appended
	 * again, not merged.
	 */
	public void addPlayerToArray(Player p, String map) {
		String name = p.getName();
		ArrayList<String> newArray = new ArrayList<String>();
		if (getUserArray(map) != null && !getUserArray(map).isEmpty()) {
			for (String s : getUserArray(map)) {
				newArray.add(s);
			}
		}
		newArray.add(name);
		userArray.put(map, newArray);
	}
	
	/**
	 * Drops every entry matching the player's name without regard to case, and stores an empty
	 * list rather than removing the key when nobody is left.
	 */
	public void removePlayerFromArray(Player p, String map) {
		ArrayList<String> newArray = new ArrayList<String>();
		if (getUserArray(map) != null && !getUserArray(map).isEmpty()) {
			for (String s : getUserArray(map)) {
				if (!s.equalsIgnoreCase(p.getName())) {
					newArray.add(s);
				}
			}
		}
		userArray.put(map, newArray);
	}
	
	/**
	 * Returns the first map, in the order getMaps gives them, whose name list contains the
	 * player's exact name, or null if the player is in none.
	 */
	public String getMap(Player p) throws IOException {
		for (String map : getMaps()) {
			if (getUserArray(map) != null && ! getUserArray(map).isEmpty()) {
				if (getUserArray(map).contains(p.getName())) {
					return map;
				}
			}
		}
		return null;
	}
	
	
	public void setReturnLoc(Location loc) throws IOException {handler.setReturnLoc(loc);}
	
	public Location returnLoc() throws IOException {return handler.getReturnLoc();}
	
	
	public void addStat(Player p, String stat) throws IOException {handler.addStat(p, stat);}
	
	public int getStat(Player p, String stat) throws IOException {return handler.getStat(p, stat);}
	
	
	public void giveItems(Player p) {
		ItemStack is = new ItemStack(Material.BED, 1);
		ItemMeta im = is.getItemMeta();
		im.setDisplayName(ChatColor.GRAY + "" + ChatColor.BOLD + "Leave");
		is.setItemMeta(im);
		p.getInventory().setItem(8, is);
		ItemStack book = new ItemStack(Material.WRITTEN_BOOK, 1);
		BookMeta bm = (BookMeta) book.getItemMeta();
		bm.setAuthor("Queen Of Eggs");
		bm.setTitle(ChatColor.GOLD + "Stats");
		bm.setGeneration(BookMeta.Generation.COPY_OF_ORIGINAL);
		book.setItemMeta(bm);
		p.getInventory().setItem(4, book);
	}
	
	
	public void removeMap(String map) throws IOException {handler.removeMap(map);}
	
	
	
	/**
	 * Decrements the count and removes the name before broadcasting, so the leaver gets no message
	 * and the shown count already excludes them. For example, 4 of 8 drops to "[3/8]". Teleport
	 * falls back to the first join sign, and the player stays put if there are no signs either.
	 */
	public void removeFromLobby(Player p) throws IOException {
		if (getMap(p) != null) {
			String map = getMap(p);
			removeUser(map);
			removePlayerFromArray(p, map);
			p.getInventory().clear();
			getInven(p);
			p.sendMessage(ChatColor.GOLD + "" + ChatColor.BOLD + "<<<" + ChatColor.RESET + "" + ChatColor.GRAY + "Sending you back to spawn...");
			int max = getMaxPlayerCount(map);
			int current = getUsers(map);
			//let the remaining players know that a player has left
			if (getUserArray(map) != null && !getUserArray(map).isEmpty()) {
				for (String user : getUserArray(map)) {
					Player q = Bukkit.getPlayer(user);
					q.sendMessage(ChatColor.GOLD + "" + ChatColor.BOLD + "<<<" + ChatColor.RESET + "" + ChatColor.GRAY + p.getName() + " left the game. " + ChatColor.DARK_GRAY +  "[" + current + "/" + max + "]");
				}
			}
			if (returnLoc() != null) {
				p.teleport(returnLoc());
			} else {
				if (!getSigns().isEmpty()) {
					p.teleport(getSigns().get(0));
				}
			}
		}
	}
	
	
	//add tokens to player
	public void addTokens(Player p, int amount) throws IOException {handler.addTokens(p, amount);}
	
	public int getTokens(Player p) throws IOException {return handler.getTokens(p);}
	
	
	/*
	 *  The method when a player joins a lobby
	 *  Teleports the player to the lobby of the given map
	 *  Gives the player the 'leave' item and the stats book
	 *  Records the change in the array of users
	 *  Lets all players within the lobby know of the new arrival
	 *  If the player count is full, starts the countdown
	 */
	public void sendToLobby(Player p, String map) throws IOException {
		// Joining requires a linked lobby; without one the player is not counted, moved or given
		// items, and only a warning is logged.
		if (getLobby(map) != null) {
		p.sendMessage(ChatColor.GOLD + "" + ChatColor.BOLD + ">>>" + ChatColor.RESET + "" + ChatColor.GRAY + "Sending you to lobby...");
		p.teleport(getLobby(map));
		addUser(map);
		p.getInventory().clear();
		giveItems(p);
		addPlayerToArray(p, map);
		int max = getMaxPlayerCount(map);
		int current = getUsers(map);
		//let people know that a player has entered
		if (getUserArray(map) != null && !getUserArray(map).isEmpty()) {
			for (String user : getUserArray(map)) {
				Player q = Bukkit.getPlayer(user);
				q.sendMessage(ChatColor.GOLD + "" + ChatColor.BOLD + ">>>" + ChatColor.RESET + "" + ChatColor.GRAY + p.getName() + " joined the game. " + ChatColor.DARK_GRAY +  "[" + current + "/" + max + "]");
			}
		}
		
		
		//if there is max players, count down from 10 and start
		
		if (max == current) {
			if (!isStarting(map)) {
				count(map, 10);
				starting.add(map);
			}
		}
		} else {
			handler.warning("User attempted to enter game when there is no lobby linked to it.");
		}
}
	//Determines whether the timer is underway for that particular map
	public boolean isStarting(String map) {
		if (starting.contains(map)) {return true;}
		return false;
	}
	
	
	public void setStat(Player p, String stat) throws IOException {handler.setStat(p, stat);}
	
	
	//Set the on or off condition of a certain setting
	public void setValue(String name, boolean b) {
		try {
			handler.setValue(name, b);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	//returns true if the setting cannot be read
	public boolean getValue(String name) {
		try {
			return handler.getValue(name);
		} catch (IOException e) {
			e.printStackTrace();
			return true;
		}
	}
	

	/**
	 * Maps with a countdown chain in progress; the chain removes its own entry when it is halted
	 * or reaches zero.
	 */
	ArrayList<String> starting = new ArrayList<String>();
	/*
	 *  The method that counts down the time until it all begins
	 */
	public void count(String map, int seconds) {
		if (seconds > 0) {
			if (getUserArray(map) != null && !getUserArray(map).isEmpty()) {
				for (String user : getUserArray(map)) {
					Player q = Bukkit.getPlayer(user);
					q.sendTitle("", ChatColor.WHITE + "" + seconds, 0, 20, 0);
					q.playSound(q.getLocation(), Sound.BLOCK_NOTE_PLING, 1f, 1f);
				}
			}
			main.getServer().getScheduler().scheduleSyncDelayedTask(main, new Runnable() {
				public void run() {
					int max = 0;
					try {
						max = getMaxPlayerCount(map);
					} catch (IOException e) {
						e.printStackTrace();
					}
					int current = getUsers(map);
					if (max != current) {
						if (getUserArray(map) != null && !getUserArray(map).isEmpty()) {
							for (String user : getUserArray(map)) {
								Player q = Bukkit.getPlayer(user);
								q.sendTitle("", ChatColor.WHITE + "Countdown halted", 0, 40, 0);
							}
						}
						starting.remove(map);
					} else {
						count(map, seconds - 1);
					}
					
				}
			}, 20);
		} else {
			starting.remove(map);
			try {
				startup(map);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	
	/**
	 * Maps between startup and the end of the second countdown; entries are removed when
	 * countToStart reaches zero.
	 */
	ArrayList<String> inStartup = new ArrayList<String>();
	

	//holds the players at their assigned spawn points every other tick for the given number of seconds
	public void keep(String map, int seconds) {
		//remove all entities of the map
		main.despawnAllOfMap(map);
		
		
		for (int i = 1; i < seconds * 20; i = i + 2) {
			
			//teleport any players to respective points
			
			main.getServer().getScheduler().scheduleSyncDelayedTask(main, new Runnable() {
				public void run() {
					
					if (getUserArray(map) != null && !getUserArray(map).isEmpty()) {
						for (String user : getUserArray(map)) {
							boolean b = false;
							// Scans the online players case-insensitively so Bukkit.getPlayer is
							// only used for names that are currently online.
							for (Player p : Bukkit.getOnlinePlayers()) {
								if (p.getName().equalsIgnoreCase(user)) {
									b = true;
								}
							}
							if (b && assign.containsKey(Bukkit.getPlayer(user).getName())) {
								//fit player back to his location
								Location loc = assign.get(Bukkit.getPlayer(user).getName());
								Location tp = new Location(loc.getWorld(), loc.getX(), loc.getY(), loc.getZ(), 0f, 90f);
								Bukkit.getPlayer(user).teleport(tp);
							}
						}
					}
				}
			}, i);
		}
	}
	
	public void setMapLife(String map, int life) throws IOException {handler.setLife(map, life);}
	
	public int getMapLife(String map) throws IOException {return handler.getLife(map);}
	
	
	public void error(String message) {handler.error(message);}
	
	public void warning(String message) {handler.warning(message);}
	
	
	public void setGroundLevel(String map, int y) throws IOException {handler.setGroundLevel(map, y);}
	
	public int getGroundLevel(String map) throws IOException {return handler.getGroundLevel(map);}
	
	public void setReward(String map, Location amount) throws IOException {handler.setReward(map, amount);}
	
	public Chest getReward(String map) throws IOException {return handler.getReward(map);}
	
	public void getInven(Player p) throws IOException {handler.getInven(p);}
	
	public int getSpot(ItemStack is) {return handler.spot.get(is);}
	
	public void setInven(Player p) throws IOException {handler.setInven(p);}
		
	
	
	//the second countdown, run after 'startup', which hands out the items and starts the game
	
	public void countToStart(String map, int seconds) {
		if (seconds > 0) {
			if (getUserArray(map) != null && !getUserArray(map).isEmpty()) {
				for (String user : getUserArray(map)) {
					Player q = Bukkit.getPlayer(user);
					q.sendTitle("Starting in...", ChatColor.WHITE + "" + seconds, 0, 22, 0);
					Random r = new Random();
					// nextInt(8) gives 0 to 7, so the chicken sound plays at a pitch from 1.0 to
					// 1.7.
					float pitch = 1f + (r.nextInt(8) / 10f);
					q.playSound(q.getLocation(), Sound.ENTITY_CHICKEN_AMBIENT, 1f, pitch);
				}
			}
			main.getServer().getScheduler().scheduleSyncDelayedTask(main, new Runnable() {
				public void run() {
					countToStart(map, seconds - 1);
				}
			}, 20);
		} else {
			// The map leaves inStartup before items are given and start runs, at the end of the
			// second countdown.
			inStartup.remove(map);
			try {
				if (getUserArray(map) != null && !getUserArray(map).isEmpty()) {
					for (String user : getUserArray(map)) {
						Player q = Bukkit.getPlayer(user);
						if (getValue("bow")) {
							ItemStack is = new ItemStack(Material.BOW, 1);
							ItemMeta im = is.getItemMeta();
							im.setDisplayName(ChatColor.WHITE + "" + ChatColor.BOLD + "Egg Bow");
							im.setUnbreakable(true);
							im.addItemFlags(ItemFlag.HIDE_UNBREAKABLE);
							im.addEnchant(Enchantment.ARROW_INFINITE, 1, false);
							is.setItemMeta(im);
							// Infinity still needs one arrow in the inventory to fire, so a single
							// arrow goes into slot 17 beside the bow in slot 8.
							q.getInventory().setItem(17, new ItemStack(Material.ARROW, 1));
							q.getInventory().setItem(8, is);
						}
					}
				}
				
				start(map);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	public ArrayList<Location> getSpawnPoints(String name) throws IOException {return handler.getSpawnPoints(name);}
	
	/**
	 * Maps that have passed startup; startup adds the map before the second countdown begins.
	 */
	ArrayList<String> running = new ArrayList<String>();
	
	/**
	 * Spawn point given to each player name by startup; keep reads it to hold players in place.
	 */
	HashMap<String, Location> assign = new HashMap<String, Location>();
	
	
	/**
	 * For each map, every block location that start turned to air, appended on each start without
	 * being cleared here.
	 */
	public HashMap<String, ArrayList<Location>> toReplace = new HashMap<String, ArrayList<Location>>();
	
	/**
	 * Runs at the end of countToStart. Each listed player gets ten named eggs and a "play" stat.
	 * The block under each spawn point, which startup turned into a barrier, becomes air so the
	 * floor opens under the players.
	 */
	public void start(String map) throws IOException {
		for (String s : getUserArray(map)) {
			Player p = Bukkit.getPlayer(s);
			ItemStack is = new ItemStack(Material.EGG, 10);
			ItemMeta im = is.getItemMeta();
			im.setDisplayName(ChatColor.WHITE + "" + ChatColor.BOLD + "Magic Egg");
			is.setItemMeta(im);
			p.getInventory().addItem(is);
			addStat(p, "play");
		}
		for (Location loc : getSpawnPoints(map)) {
			Location toBreak = new Location(loc.getWorld(), loc.getBlockX(), loc.getBlockY() - 1, loc.getBlockZ());
			// Copies the existing list and appends, storing a new list each time, the same way as
			// addPlayerToArray.
			ArrayList<Location> old = new ArrayList<Location>();
			if (toReplace.containsKey(map)) {
				for (Location l : toReplace.get(map)) {
					old.add(l);
				}
			}
			old.add(toBreak);
			toReplace.put(map, old);
			toBreak.getBlock().setType(Material.AIR);
		}
	}
	
	
	public void setLife(Player p, int life) throws IOException {handler.setLife(p, life);}
	
	
	public int getLife(Player p) throws IOException {return handler.getLife(p);}
	
	
	/**
	 * Builds one new sidebar board per call and gives the same board object to every player on the
	 * map. Each line is "name:" with that player's life as the score.
	 */
	public void scoreboard(String map) throws IllegalStateException, IOException {
		ArrayList<String> userList = getUserArray(map);
		ScoreboardManager manager = Bukkit.getScoreboardManager();
	    Scoreboard board = manager.getNewScoreboard();
	    Objective objective = board.registerNewObjective("Skills", "dummy");
	    objective.setDisplayName(ChatColor.WHITE + "▃▃▃▃" + ChatColor.GOLD + "" + ChatColor.BOLD + "EggSmash" + ChatColor.RESET + "" + ChatColor.WHITE + "▃▃▃▃");
	    objective.setDisplaySlot(DisplaySlot.SIDEBAR);
	    for (String s : userList) {
	    	Player p = Bukkit.getPlayer(s);
	    	//show the user's life
	    	Score score = objective.getScore(s + ":");
	    	score.setScore(getLife(p));
	    }
	    for (String s : userList) {
	    	
	    	Player p = Bukkit.getPlayer(s);
	    	p.setScoreboard(board);
	    }
	}
	
	
	/**
	 * Life is set before scoreboard so the sidebar shows the map's starting life. countToStart is
	 * called before the teleports, but only its first title shows now; its next step runs 20 ticks
	 * later.
	 */
	public void startup(String map) throws IOException {
	     ArrayList<String> userList = getUserArray(map);
	     //restore GameMode / player life
	     for (String s : userList) {
	    	 
	    	 Player p = Bukkit.getPlayer(s);
	 		 p.setGameMode(GameMode.SURVIVAL);
	 		 setLife(p, getMapLife(map));
	     }
	     
	     //make scoreboard
	     scoreboard(map); 
	     
	     
	     
	     //put barriers below the spawn points
	     
	     
	     for (Location loc : getSpawnPoints(map)) {
	    	 Location toBreak = new Location(loc.getWorld(), loc.getBlockX(), loc.getBlockY() - 1, loc.getBlockZ());
	    	 // Barriers under each spawn point hold players up during the second countdown; start
	    	 // replaces them with air.
	    	 toBreak.getBlock().setType(Material.BARRIER);
	     }
	     
	     
	     running.add(map);
	     inStartup.add(map);
	     countToStart(map, 10);
	     //shuffle then teleport
		ArrayList<Location> points = handler.getSpawnPoints(map);
		// With at least as many players as points, points are handed out from a shuffled list.
		// Once it runs out, the list is reloaded from the handler unshuffled and points are
		// reused. With 5 players and 3 points, players 1 to 3 get distinct shuffled points and
		// players 4 and 5 get the first two stored points.
		if (userList.size() >= points.size()) {
			Collections.shuffle(points);
			for (int i = 0; i < userList.size(); i++) {
				if (points.isEmpty()) {
					points = handler.getSpawnPoints(map);
				}
				Bukkit.getPlayer(userList.get(i)).teleport(points.get(0));
				Bukkit.getPlayer(userList.get(i)).getInventory().clear();
				assign.put(Bukkit.getPlayer(userList.get(i)).getName(), points.get(0));
				points.remove(0);
			}
		} else if (userList.size() < points.size()) {
			Collections.shuffle(points);
			for (int i = 0; i < userList.size(); i++) {
				Bukkit.getPlayer(userList.get(i)).teleport(points.get(0));
				Bukkit.getPlayer(userList.get(i)).getInventory().clear();
				assign.put(Bukkit.getPlayer(userList.get(i)).getName(), points.get(0));
				points.remove(0);
			}
		}
		
		//play a sound
		
		for (String s : userList) {
			 Player p = Bukkit.getPlayer(s);
			 p.playSound(p.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1f, 1f);
		}
		
		//do 'keep()'
		keep(map, 10);
	}
	
	public Location getLobby(String name) throws IOException {return handler.getLobby(name);}

	public void clearSpawnPoints(String name) {handler.clearSpawnPoints(name);}
	
	
	/**
	 * Map names managed through add, remove and contains; remove is a no-op for a name not
	 * present.
	 */
	ArrayList<String> assigned = new ArrayList<String>();
	DataHandler handler;
	Mainx main;
	
	/**
	 * Join count per map, kept separately from the name lists and compared with the maximum to
	 * start or halt countdowns.
	 */
	HashMap<String, Integer> users = new HashMap<String, Integer>();

	
	/**
	 * Player names per map in join order; every broadcast, countdown and teleport loop iterates
	 * this.
	 */
	HashMap<String, ArrayList<String>> userArray = new HashMap<String, ArrayList<String>>();
}
