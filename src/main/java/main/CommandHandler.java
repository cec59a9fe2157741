/*
 * Handles the player commands of an egg-throwing minigame plugin. /eggshop opens a chest-style
 * shop built from per-player ownership stats held in Core, and the operator-only /egg command sets
 * up maps, lobbies, spawn points, reward chests and on/off flags through Core. onCommand branches
 * first on the command name, then on the number of arguments, then on case-insensitive keywords,
 * and most branches check that the map exists in core.getMaps() before writing to it. The
 * constructor stores Core and the plugin in static fields that the static shop and animation
 * methods read. Opening the shop registers its inventory in openShops and starts animation, which
 * reschedules itself every tick and redraws panes using per-player frame counts kept in
 * animationFrames.
 */
package main;

import engine.Core;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Bukkit calls onCommand for every command routed to this executor. The shop and animation state
 * is static, so it is shared by every instance.
 */
public class CommandHandler implements CommandExecutor {
	
	/**
	 * Static so that the static shop and animation methods can reach them. Each construction
	 * overwrites both fields, so the most recently built handler's references are the ones used,
	 * and a handler must be built before shop or animation is first called.
	 */
	static Mainx plugin;
	static Core core;
	public CommandHandler(Core core, Mainx plugin) {
		CommandHandler.core = core;
		CommandHandler.plugin = plugin;
	}

	/**
	 * Keyed by player name. shop never resets an entry, so a reopened shop resumes the cycle at
	 * the stored frame rather than starting again at 40.
	 */
	static HashMap<String, Integer> animationFrames = new HashMap<String, Integer>();// current animation frame per player
	
	/**
	 * Runs once per server tick for as long as the player's name is a key in openShops. Each run
	 * advances the player's frame, paints the slots for the five-frame range the frame falls in,
	 * and schedules itself again. A frame of 0 or any multiple of five from 5 to 45 falls in no
	 * range, so nothing is repainted on that tick.
	 */
	public static void animation(final Player p) {// animation for the shop
		if (openShops.containsKey(p.getName())) {
			Inventory inv = openShops.get(p.getName());
			if (animationFrames.containsKey(p.getName())) {
				// The first call for a name seeds 40 instead of incrementing. Frame 40 paints
				// nothing and frames 41 to 44 light slot 22. At 46 the counter is reset, so the
				// next call computes 1.
				animationFrames.put(p.getName(), animationFrames.get(p.getName()) + 1);
			} else {
				animationFrames.put(p.getName(), 40);
			}
			int frame = animationFrames.get(p.getName());
			// Slots are row * 9 + column in the 54-slot (6 x 9) grid, so 22, 31, 40 and 49 are the
			// centre column on rows 2 to 5. Each range sets its newest slot to a default pane and
			// turns the slots lit earlier into the data-value-7 variant, so a single default pane
			// appears to travel down the column.
			if (frame > 0 && frame < 5) {
				inv.setItem(22, new ItemStack(Material.STAINED_GLASS_PANE, 1));
			}
			if (frame > 5 && frame < 10) {
				inv.setItem(22, new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 7));
				inv.setItem(31, new ItemStack(Material.STAINED_GLASS_PANE, 1));
			}
			if (frame > 10 && frame < 15) {
				inv.setItem(22, new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 7));
				inv.setItem(31, new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 7));
				inv.setItem(40, new ItemStack(Material.STAINED_GLASS_PANE, 1));
			}
			if (frame > 15 && frame < 20) {
				inv.setItem(22, new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 7));
				inv.setItem(31, new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 7));
				inv.setItem(40, new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 7));
				inv.setItem(49, new ItemStack(Material.STAINED_GLASS_PANE, 1));
			}
			// Having reached the bottom row at 49, the lit pane splits to the slots on either side
			// of it, 48 and 50.
			if (frame > 20 && frame < 25) {
				inv.setItem(22, new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 7));
				inv.setItem(31, new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 7));
				inv.setItem(40, new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 7));
				inv.setItem(49, new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 7));
				inv.setItem(48, new ItemStack(Material.STAINED_GLASS_PANE, 1));
				inv.setItem(50, new ItemStack(Material.STAINED_GLASS_PANE, 1));
			}
			// From here the split panes climb columns 3 and 5 while the centre column keeps the
			// panes it already has: 39 and 41, then 30 and 32, then 21 and 23.
			if (frame > 25 && frame < 30) {
				inv.setItem(22, new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 7));
				inv.setItem(31, new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 7));
				inv.setItem(40, new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 7));
				inv.setItem(49, new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 7));
				inv.setItem(48, new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 7));
				inv.setItem(50, new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 7));
				inv.setItem(39, new ItemStack(Material.STAINED_GLASS_PANE, 1));
				inv.setItem(41, new ItemStack(Material.STAINED_GLASS_PANE, 1));
			}
			if (frame > 30 && frame < 35) {
				inv.setItem(39, new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 7));
				inv.setItem(41, new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 7));
				inv.setItem(30, new ItemStack(Material.STAINED_GLASS_PANE, 1));
				inv.setItem(32, new ItemStack(Material.STAINED_GLASS_PANE, 1));
			}
			if (frame > 35 && frame < 40) {
				inv.setItem(39, new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 7));
				inv.setItem(41, new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 7));
				inv.setItem(30, new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 7));
				inv.setItem(32, new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 7));
				inv.setItem(21, new ItemStack(Material.STAINED_GLASS_PANE, 1));
				inv.setItem(23, new ItemStack(Material.STAINED_GLASS_PANE, 1));
			}
			// Frames 41 to 44 light slot 22 again, the same slot that frames 1 to 4 light, so the
			// picture joins up where the counter wraps around.
			if (frame > 40 && frame < 45) {
				inv.setItem(39, new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 7));
				inv.setItem(41, new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 7));
				inv.setItem(30, new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 7));
				inv.setItem(32, new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 7));
				inv.setItem(21, new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 7));
				inv.setItem(23, new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 7));
				inv.setItem(22, new ItemStack(Material.STAINED_GLASS_PANE, 1));
			}
			// Only frame 46 takes this branch, after no paint range matched. Storing 0 makes the
			// next call compute 1, so one full cycle takes 46 calls, i.e. 46 ticks.
			if (frame > 45) {
				animationFrames.put(p.getName(), 0);
			}
			// The task runs on the main server thread one tick later. The openShops check at the
			// top of the method is the only condition that ends the chain.
			plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
				public void run() {
					animation(p);
				}
			}, 1L);
		}
	}
	
	/**
	 * Maps a player name to the inventory most recently built for them. animation paints into this
	 * inventory, and while the name stays a key here the animation keeps running.
	 */
	public static HashMap<String, Inventory> openShops = new HashMap<String, Inventory>();
	
	/**
	 * Builds a fresh 54-slot inventory on every call. A player for whom core.getMap returns a map
	 * gets nothing and no message. Items are grouped by column. Death effects are in column 0, egg
	 * trails in column 2, hit effects in column 6 and name colours in column 8, each headed by a
	 * glowing gold block on row 1. Columns 3 to 5 stay free for the animation panes.
	 */
	@SuppressWarnings("deprecation")
	public static void shop(Player p) throws IOException {// the actual shop where players can spend their tokens
		if (core.getMap(p) == null) {// check for players not ingame
			Inventory inv = Bukkit.createInventory(p, 54, ChatColor.GOLD + "" + ChatColor.BOLD + "EggShop");
			// The token count is read once, when the inventory is built, and is written into the
			// item name.
			inv.setItem(4, getItem(Material.EGG, 1, ChatColor.WHITE + "" + ChatColor.BOLD + "EggTokens: " + ChatColor.ITALIC + core.getTokens(p), null));

			inv.setItem(9, getGlowingItem(Material.GOLD_BLOCK, 1, ChatColor.WHITE + "" + ChatColor.BOLD + "Death Effects", "Effects stack!"));
			inv.setItem(17, getGlowingItem(Material.GOLD_BLOCK, 1, ChatColor.WHITE + "" + ChatColor.BOLD + "Name Colors", "Colors Mix!"));
			
			// Each item's stat key is its price written as a string, and only a stat value of
			// exactly 1 counts as owned. For example, getStat(p, "35") == 1 gives a glowing Green
			// Name with lore "Owned", and any other value gives the plain block with lore "Cost:
			// 35". Because the price doubles as the key, two items given the same price would
			// share one ownership stat.
			if (core.getStat(p, "35") == 1) {// owned items are shown enchanted
				inv.setItem(26, getGlowingItem(Material.EMERALD_BLOCK, 1, ChatColor.WHITE + "" + ChatColor.BOLD + "Green Name", "Owned"));
			} else { 
				inv.setItem(26, getItem(Material.EMERALD_BLOCK, 1, ChatColor.WHITE + "" + ChatColor.BOLD + "Green Name", "Cost: 35"));
			} 
			if (core.getStat(p, "135") == 1) {
				inv.setItem(35, getGlowingItem(Material.LAPIS_BLOCK, 1, ChatColor.WHITE + "" + ChatColor.BOLD + "Blue Name", "Owned"));
			} else {
				inv.setItem(35, getItem(Material.LAPIS_BLOCK, 1, ChatColor.WHITE + "" + ChatColor.BOLD + "Blue Name", "Cost: 135"));
			}
			if (core.getStat(p, "435") == 1) {
				inv.setItem(44, getGlowingItem(Material.GOLD_BLOCK, 1, ChatColor.WHITE + "" + ChatColor.BOLD + "Gold Name", "Owned"));
			} else {
				inv.setItem(44, getItem(Material.GOLD_BLOCK, 1, ChatColor.WHITE + "" + ChatColor.BOLD + "Gold Name", "Cost: 435"));
			} 
			if (core.getStat(p, "275") == 1) {
				inv.setItem(18, getGlowingItem(Material.BLAZE_POWDER, 1, ChatColor.WHITE + "" + ChatColor.BOLD + "Firey Death", "Owned"));
			} else {
				inv.setItem(18, getItem(Material.BLAZE_POWDER, 1, ChatColor.WHITE + "" + ChatColor.BOLD + "Firey Death", "Cost: 275"));
			} 
			if (core.getStat(p, "375") == 1) {
				inv.setItem(27, getGlowingItem(Material.REDSTONE, 1, ChatColor.WHITE + "" + ChatColor.BOLD + "Blood", "Owned"));
			} else {
				inv.setItem(27, getItem(Material.REDSTONE, 1, ChatColor.WHITE + "" + ChatColor.BOLD + "Blood", "Cost: 375"));
			} 
			if (core.getStat(p, "775") == 1) {
				inv.setItem(36, getGlowingItem(Material.PRISMARINE_SHARD, 1, ChatColor.WHITE + "" + ChatColor.BOLD + "Ghost Awakens", "Owned"));
			} else {
				inv.setItem(36, getItem(Material.PRISMARINE_SHARD, 1, ChatColor.WHITE + "" + ChatColor.BOLD + "Ghost Awakens", "Cost: 775"));
			}
			
			// Header for the trails column. Its items go in slots 20, 29, 38 and 47, which are
			// column 2 of rows 2 to 5.
			inv.setItem(11, getGlowingItem(Material.GOLD_BLOCK, 1, ChatColor.WHITE + "" + ChatColor.BOLD + "Egg Trails", "Trails stack!"));
			if (core.getStat(p, "25") == 1) {
				inv.setItem(20, getGlowingItem(Material.FEATHER, 1, ChatColor.WHITE + "" + ChatColor.BOLD + "White Trail", "Owned"));
			} else {
				inv.setItem(20, getItem(Material.FEATHER, 1, ChatColor.WHITE + "" + ChatColor.BOLD + "White Trail", "Cost: 25"));
			} 
			if (core.getStat(p, "50") == 1) {
				inv.setItem(29, getGlowingItem(Material.REDSTONE, 1, ChatColor.WHITE + "" + ChatColor.BOLD + "Red Trail", "Owned"));
			} else {
				inv.setItem(29, getItem(Material.REDSTONE, 1, ChatColor.WHITE + "" + ChatColor.BOLD + "Red Trail", "Cost: 50"));
			} 
			if (core.getStat(p, "150") == 1) {
				inv.setItem(38, getGlowingItem(Material.CAULDRON_ITEM, 1, ChatColor.WHITE + "" + ChatColor.BOLD + "Magic Trail", "Owned"));
			} else {
				inv.setItem(38, getItem(Material.CAULDRON_ITEM, 1, ChatColor.WHITE + "" + ChatColor.BOLD + "Magic Trail", "Cost: 150"));
			} 
			if (core.getStat(p, "250") == 1) {
				inv.setItem(47, getGlowingItem(Material.LEAVES, 1, ChatColor.WHITE + "" + ChatColor.BOLD + "Green Trail", "Owned"));
			} else {
				inv.setItem(47, getItem(Material.LEAVES, 1, ChatColor.WHITE + "" + ChatColor.BOLD + "Green Trail", "Cost: 250"));
			} 
			
			// Header for the hit-effects column. Its items go in slots 24, 33, 42 and 51, which
			// are column 6 of rows 2 to 5.
			inv.setItem(15, getGlowingItem(Material.GOLD_BLOCK, 1, ChatColor.WHITE + "" + ChatColor.BOLD + "Egg Hit Effects", "Effects stack!"));
			if (core.getStat(p, "75") == 1) {
				inv.setItem(24, getGlowingItem(Material.TNT, 1, ChatColor.WHITE + "" + ChatColor.BOLD + "Exploding Eggs", "Owned"));
			} else {
				inv.setItem(24, getItem(Material.TNT, 1, ChatColor.WHITE + "" + ChatColor.BOLD + "Exploding Eggs", "Cost: 75"));
			} 
			if (core.getStat(p, "125") == 1) {
				inv.setItem(33, getGlowingItem(Material.FIREWORK, 1, ChatColor.WHITE + "" + ChatColor.BOLD + "Firework Eggs", "Owned"));
			} else {
				inv.setItem(33, getItem(Material.FIREWORK, 1, ChatColor.WHITE + "" + ChatColor.BOLD + "Firework Eggs", "Cost: 125"));
			}
			if (core.getStat(p, "200") == 1) {
				inv.setItem(42, getGlowingItem(Material.WOOL, 1, ChatColor.WHITE + "" + ChatColor.BOLD + "Paintbal Eggs", "Owned"));
			} else {
				inv.setItem(42, getItem(Material.WOOL, 1, ChatColor.WHITE + "" + ChatColor.BOLD + "Paintbal Eggs", "Cost: 200"));
			}
			if (core.getStat(p, "500") == 1) {
				inv.setItem(51, getGlowingItem(Material.BLAZE_ROD, 1, ChatColor.WHITE + "" + ChatColor.BOLD + "Lightning Eggs", "Owned"));
			} else {
				inv.setItem(51, getItem(Material.BLAZE_ROD, 1, ChatColor.WHITE + "" + ChatColor.BOLD + "Lightning Eggs", "Cost: 500"));
			}
			// Replaces any earlier inventory stored under the same name. This must come before
			// animation(p), because animation ends its chain at once if the name is not yet a key
			// in openShops.
			openShops.put(p.getName(), inv);
			p.openInventory(inv);// open inventory here
			animation(p);// start animation
		}
	}
	
	/**
	 * If lore is null, no lore is set. Otherwise the lore becomes a single gray line. getItemMeta
	 * returns a copy, so the edited meta only takes effect once it is written back with
	 * setItemMeta.
	 */
	public static ItemStack getItem(Material m, int amount, String display, String lore) {// builds a named item with optional gray lore
		ItemStack is = new ItemStack(m, amount);
		ItemMeta im = is.getItemMeta();
		if (lore != null) {
			ArrayList<String> l = new ArrayList<String>();
			l.add(ChatColor.GRAY + lore);
			im.setLore(l);
		}
		im.setDisplayName(display);
		is.setItemMeta(im);
		return is;
	}
	
	/**
	 * The glow comes from adding Unbreaking (DURABILITY) at level 1. The final true lets
	 * addEnchant apply it whatever the enchantment's level limits are.
	 */
	public static ItemStack getGlowingItem(Material m, int amount, String display, String lore) {// same as getItem, but enchanted so it glows
		ItemStack is = new ItemStack(m, amount);
		ItemMeta im = is.getItemMeta();
		if (lore != null) {
			ArrayList<String> l = new ArrayList<String>();
			l.add(ChatColor.GRAY + lore);
			im.setLore(l);
		}
		im.addEnchant(Enchantment.DURABILITY, 1, true);
		im.setDisplayName(display);
		is.setItemMeta(im);
		return is;
	}
	
	/**
	 * Printed in the banner line that opens and labels most listings this handler sends.
	 */
	String version = "V1.2.2";// defining the current version here
	
	/**
	 * Always returns true, so Bukkit never prints the command's usage text, even for unknown
	 * subcommands. Senders that are not players get no response. For /egg, a keyword given with
	 * too few arguments usually only gets a prompt asking for the missing part.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		if (sender instanceof Player) {
			
			// Open to every player. It needs both the global "shop" flag and the flag keyed by the
			// sender's world name in lowercase. Operators are told which check failed; other
			// players get no reply.
			if (cmd.getName().equalsIgnoreCase("eggshop")) {
				try {
					if (core.getValue("shop")) {
						World w = ((Player) sender).getWorld();
						if (core.getValue(w.getName().toLowerCase())) {
							shop((Player) sender);
						} else if (sender.isOp()) {
							send((Player) sender, "Shop cannot be accessed from this world.");
						}
					} else if (sender.isOp()) {
						send((Player) sender, "Shop is disabled.");
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			} 
			
			// Only operators reach any /egg branch, and non-operators get no reply. The blocks
			// below are separate ifs, but each tests a different args.length, so at most one of
			// them runs.
			if (sender.isOp() && cmd.getName().equalsIgnoreCase("egg")) {
				Player p = (Player) sender;
				if (args.length == 0) {// sends player all commands
					// c and d are preset so that, if none of the four theme flags is true, the
					// header falls back to yellow and gold. The order of the checks (Default, Red,
					// Blue, Green) matches send.
					ChatColor c = null;
					ChatColor d = null;
					c = ChatColor.YELLOW;
					d = ChatColor.GOLD;
					if (core.getValue("Default")) {// default plugin colors (classic)
						c = ChatColor.YELLOW;
						d = ChatColor.GOLD;
					} else if (core.getValue("Red")) {
						c = ChatColor.RED;
						d = ChatColor.DARK_RED;
					} else if (core.getValue("Blue")) {
						c = ChatColor.BLUE;
						d = ChatColor.AQUA;
					} else if (core.getValue("Green")) {
						c = ChatColor.GREEN;
						d = ChatColor.DARK_GREEN;
					} 
					p.sendMessage(c + "[" + d + core.getName() + c + "]" + ChatColor.WHITE + ": " + ChatColor.ITALIC + "Below is a list of all commands:");
					
					p.sendMessage(ChatColor.BOLD + "------------------ " + version + " -------------------");
					
					p.sendMessage(c + "- " + d + "/egg" + c + " add " + ChatColor.GRAY + "map name");
					p.sendMessage(c + "- " + d + "/egg" + c + " add " + ChatColor.GRAY + "lobby map");
					p.sendMessage(c + "- " + d + "/egg" + c + " add " + ChatColor.GRAY + "spawnpoint map");
					p.sendMessage(ChatColor.RED + "-");
					p.sendMessage(c + "- " + d + "/egg" + c + " set " + ChatColor.GRAY + "returnLocation");
					p.sendMessage(c + "- " + d + "/egg" + c + " set " + ChatColor.GRAY + "playerCount map number");
					p.sendMessage(c + "- " + d + "/egg" + c + " set " + ChatColor.GRAY + "life map newAmountOfLifes");
					p.sendMessage(c + "- " + d + "/egg" + c + " set " + ChatColor.GRAY + "reward map " + ChatColor.DARK_GRAY + "Stand ontop of a chest'");
					p.sendMessage(ChatColor.RED + "-");
					p.sendMessage(c + "- " + d + "/egg" + c + " toggle " + ChatColor.GRAY + "shop");
					p.sendMessage(c + "- " + d + "/egg" + c + " toggle " + ChatColor.GRAY + "powerups");
					p.sendMessage(c + "- " + d + "/egg" + c + " toggle " + ChatColor.GRAY + "bow");
					p.sendMessage(c + "- " + d + "/egg" + c + " toggle " + ChatColor.GRAY + "signanimation");
					p.sendMessage(c + "- " + d + "/egg" + c + " toggle " + ChatColor.GRAY + "WORLDNAME");
					p.sendMessage(ChatColor.RED + "-");
					p.sendMessage(c + "- " + d + "/egg" + c + " remove " + ChatColor.GRAY + "map");
					p.sendMessage(ChatColor.RED + "-");
					p.sendMessage(c + "- " + d + "/egg" + c + " info " + ChatColor.GRAY + "map");
					p.sendMessage(c + "- " + d + "/egg" + c + " mapList ");
					p.sendMessage(ChatColor.RED + "-");
					p.sendMessage(c + "- " + d + "/egg" + c + " worldList ");
					p.sendMessage(ChatColor.RED + "-");
					p.sendMessage(c + "- " + d + "/egg" + c + " pluginTheme ");
					p.sendMessage(" ");
					p.sendMessage(ChatColor.DARK_GRAY + "" + ChatColor.ITALIC + "EggSmash version " + version + ", created by PluginMaker.");
					p.sendMessage(ChatColor.BOLD + "-------------------------------------------");
				}
				if (args.length == 1) {
					// Moves through Default, Red, Blue, Green and back to Default, clearing the
					// current flag and setting the next one. If no flag is true, nothing changes,
					// but the confirmation is still sent.
					if (args[0].equalsIgnoreCase("pluginTheme")) {// chose next in row color for chat
						if (core.getValue("Default")) {
							core.setValue("Red", true);
							core.setValue("Default", false);
						} else if (core .getValue("Red")) {
							core.setValue("Red", false);
							core.setValue("Blue", true);
						} else if (core.getValue("Blue")) {
							core.setValue("Blue", false);
							core.setValue("Green", true);
						} else if (core. getValue("Green")) {
							core.setValue("Green", false);
							core.setValue("Default", true);
						}
						send(p, "The plugin will now send messages [OP only] in this theme.");
					}
					if (args[0].equalsIgnoreCase("remove")) {
						send(p, "Please specify what map you wish to delete.");
					}
					// ID is incremented before printing, so worlds are numbered from 1. The status
					// reads the same lowercase world-name flag that /eggshop and the world toggle
					// use.
					if (args[0].equalsIgnoreCase("worldList")) {//send enabled/disabled worlds
						int ID = 0;
						p.sendMessage(ChatColor.BOLD + 
								"------------------ " + version + " -------------------");
						for (World w : Bukkit.getWorlds()) {
							ID++;
							String s = null;
							if (core.getValue(w.getName().toLowerCase())) {
								s = ChatColor.GREEN + "Enabled";
							}
							if (!core.getValue(w.getName().toLowerCase())) {
								s = ChatColor.RED + "Disabled";
							}
							p.sendMessage(ChatColor.YELLOW + "- " + ChatColor.BOLD + ID + ":" + ChatColor.GOLD + " " + w.getName() + " - " + s);
						}
						p.sendMessage(ChatColor.BOLD + 
								"-------------------------------------------");
					}
					// The one-argument toggle, add and set forms only reprint that part of the
					// help text. They always use yellow and gold, whatever theme is active.
					if (args[0].equalsIgnoreCase("toggle")) {
						p.sendMessage(ChatColor.BOLD + 
								"------------------ " + version + " -------------------");
						p.sendMessage(ChatColor.YELLOW + "- " + ChatColor.GOLD + "/egg" + ChatColor.YELLOW + " toggle " + ChatColor.GRAY + "shop");
						p.sendMessage(ChatColor.YELLOW + "- " + ChatColor.GOLD + "/egg" + ChatColor.YELLOW + " toggle " + ChatColor.GRAY + "powerups");
						p.sendMessage(ChatColor.YELLOW + "- " + ChatColor.GOLD + "/egg" + ChatColor.YELLOW + " toggle " + ChatColor.GRAY + "bow");
						p.sendMessage(ChatColor.YELLOW + "- " + ChatColor.GOLD + "/egg" + ChatColor.YELLOW + " toggle " + ChatColor.GRAY + "signanimation");
						p.sendMessage(ChatColor.YELLOW + "- " + ChatColor.GOLD + "/egg" + ChatColor.YELLOW + " toggle " + ChatColor.GRAY + "WORLDNAME");
						p.sendMessage(ChatColor.BOLD + "-------------------------------------------");
					}
					if (args[0].equalsIgnoreCase("add")) {
						p.sendMessage(ChatColor.BOLD + "------------------ " + version + " -------------------");
						p.sendMessage(ChatColor.YELLOW + "- " + ChatColor.GOLD + "/egg" + ChatColor.YELLOW + " add " + ChatColor.GRAY + "map name");
						p.sendMessage(ChatColor.YELLOW + "- " + ChatColor.GOLD + "/egg" + ChatColor.YELLOW + " add " + ChatColor.GRAY + "lobby map");
						p.sendMessage(ChatColor.YELLOW + "- " + ChatColor.GOLD + "/egg" + ChatColor.YELLOW + " add " + ChatColor.GRAY + "spawnpoint map");
						p.sendMessage(ChatColor.BOLD + "-------------------------------------------");
					}
					if (args[0].equalsIgnoreCase("set")) {
						p.sendMessage(ChatColor.BOLD + "------------------ " + version + " -------------------");
						p.sendMessage(ChatColor.YELLOW + "- " + ChatColor.GOLD + "/egg" + ChatColor.YELLOW + " set " + ChatColor.GRAY + "playerCount map number");
						p.sendMessage(ChatColor.YELLOW + "- " + ChatColor.GOLD + "/egg" + ChatColor.YELLOW + " set " + ChatColor.GRAY + "life map newAmountOfLifes");
						p.sendMessage(ChatColor.YELLOW + "- " + ChatColor.GOLD + "/egg" + ChatColor.YELLOW + " set " + ChatColor.GRAY + "reward map " + ChatColor.DARK_GRAY + "Stand ontop of a chest'");
						p.sendMessage(ChatColor.BOLD + "-------------------------------------------");
					}
					if (args[0].equalsIgnoreCase("info")) {
						send(p, "Please specify what map you want to receive info of.");
					}
					if (args[0].equalsIgnoreCase("mapList")) {//send map list
						p.sendMessage(ChatColor.BOLD + "------------------ " + version + " -------------------");
						try {
							int ID = 1;
							// Maps are numbered from 1 in the order getMaps returns them. If
							// getMaps throws, the stack trace is printed and the closing rule line
							// is skipped.
							for (String map : core.getMaps()) {
								p.sendMessage(ChatColor.WHITE + "" + ChatColor.BOLD + "#" + ID + ": " + ChatColor.RESET + ChatColor.YELLOW + map);
								ID++;
							}
							p.sendMessage(ChatColor.BOLD + "-------------------------------------------");
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				if (args.length == 2) {
					// Each keyword is tested with its own if. After the feature flags, the
					// world-name check below still runs on the same argument.
					if (args[0].equalsIgnoreCase("toggle")) {
						if (args[1].equalsIgnoreCase("shop")) {
							if (core.getValue("shop")) {
								core.setValue("shop", false);
								send(p, "Succesfully disabled the shop.");
							} else if (!core.getValue("shop")) {
								core.setValue("shop", true);
								send(p, "Succesfully enabled the shop.");
							}
						}
						if (args[1].equalsIgnoreCase("powerups")) {
							if (core.getValue("powerups")) {
								core.setValue("powerups", false);
								send(p, "Succesfully disabled the powerups.");
							} else {
								core.setValue("powerups", true);
								send(p, "Succesfully enabled the powerups.");
							}
						}
						if (args[1].equalsIgnoreCase("bow")) {
							if (core.getValue("bow")) {
								core.setValue("bow", false);
								send(p, "Succesfully disabled the bow.");
							} else {
								core.setValue("bow", true);
								send(p, "Succesfully enabled the bow.");
							}
						}
						if (args[1].equalsIgnoreCase("signanimation")) {
							if (core.getValue("signanimation")) {
								core.setValue("signanimation", false);
								send(p, "Succesfully disabled the sign animation.");
							} else {
								core.setValue("signanimation", true);
								send(p, "Succesfully enabled the sign animation.");
							}
						}
						// A world flag is written only when args[1] matches a loaded world's name,
						// ignoring case. The key is the lowercased argument, which equals the
						// w.getName().toLowerCase() key used elsewhere. For example, /egg toggle
						// World_Nether flips the "world_nether" flag.
						boolean b = false;
						for (World w : Bukkit.getWorlds()) {
							if (w.getName().equalsIgnoreCase(args[1])) {
								b = true;
							}
						}
						if (b) {
							if (core.getValue(args[1].toLowerCase())) {
								core.setValue(args[1].toLowerCase(), false);
								send(p, "Succesfully disabled world: " + args[1].toLowerCase() + ".");
							} else{
								core.setValue(args[1].toLowerCase(), true);
								send(p, "Succesfully enabled world: " + args[1].toLowerCase() + ".");
							}
						}
					}
					// Existence is checked ignoring case, but the map is removed under its
					// lowercased name. If getMaps throws, b stays false and the reply is "That map
					// doesn't exist!".
					if (args[0].equalsIgnoreCase("remove")) {
						String map = args[1];
						boolean b = false;
						try {
							for (String s : core.getMaps()) {
								if (s.equalsIgnoreCase(map)) {
									b = true;
								}
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
						if (b == true) {
							try {
								core.removeMap(args[1].toLowerCase());
								send(p, "Succesfully removed the map.");
							} catch (IOException e) {
								e.printStackTrace();
							}
						} else {
							send(p, "That map doesn't exist!");
						}
					}
					// The two-argument add forms only ask for the missing map name.
					if (args[0].equalsIgnoreCase("add")) {
						if (args[1].equalsIgnoreCase("map")) {
							send(p, "Specify a name for your new map.");
						}
						if (args[1].equalsIgnoreCase("lobby")) {
							send(p, "Specify what map the lobby will be for.");
						}
						if (args[1].equalsIgnoreCase("spawnpoint")) {
							send(p, "Specify what map the spawnpoint will be for");
						}
					}
					if (args[0].equalsIgnoreCase("set")) {
						if (args[1].equalsIgnoreCase("reward")) {
							send(p, "Please specify the map the reward chest will be for.");
						}
						// returnLocation needs no map name, so it is the only set subcommand that
						// acts with two arguments. It stores the operator's current location.
						if (args[1].equalsIgnoreCase("returnLocation")) {
							try {
								core.setReturnLoc(p.getLocation());
								send(p, "Succesfully set the return location to your current position.");
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						if (args[1].equalsIgnoreCase("floorLevel")) {
							send(p, "Please specify the map of which you want to set the floorlevel.");
						}
						if (args[1].equalsIgnoreCase("playerCount")) {
							send(p, "Specify the map name the playercount will be for.");
						}
						if (args[1].equalsIgnoreCase("life")) {
							send(p, "Please specify a map.");
						}
					}
					// Lobby, ground level and spawn points are printed only after the map is found
					// in getMaps, ignoring case.
					if (args[0].equalsIgnoreCase("info")) {
						String map = args[1];
						boolean b = false;
						try {
							for (String s : core.getMaps()) {
								if (s.equalsIgnoreCase(map)) {
									b = true;
								}
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
						if (b) {
							p.sendMessage(ChatColor.BOLD + "------------------ "
									+ version + " -------------------");
							try {
								// A null lobby is reported as not set. The lobby is fetched a
								// second time to print its world and block coordinates.
								if (core.getLobby(map) != null) {
									Location loc = core.getLobby(map);
									p.sendMessage(ChatColor.GOLD + "Lobby: "
											+ loc.getWorld().getName() + " "
											+ loc.getBlockX() + " "
											+ loc.getBlockY() + " "
											+ loc.getBlockZ() + ".");
								} else {
									p.sendMessage(ChatColor.RED + "Lobby: not set");
								}
								// -1 from getGroundLevel is treated as "not set".
								if (core.getGroundLevel(map) != -1) {
									int y = core.getGroundLevel(map);
									p.sendMessage(ChatColor.GOLD + "Groundlevel: "
											+ y + ".");
								} else {
									p.sendMessage(ChatColor.RED + "Groundlevel: not set");
								}
								// Spawn points are numbered from 1 and printed as block
								// coordinates only, without a world name.
								int ID = 0;
								for (Location loc : core.getSpawnPoints(map)) {
									ID++;
									p.sendMessage(ChatColor.WHITE + ""
											+ ChatColor.BOLD + "#" + ID + ": " + ChatColor.RESET + ChatColor.GOLD +
											"Spawnpoint: " + loc.getBlockX() + " "
											+ loc.getBlockY() + " "
											+ loc.getBlockZ() + ".");
								}
							} catch (IOException e) {
								e.printStackTrace();
							}
							p.sendMessage(ChatColor.BOLD + 
									"-------------------------------------------");
						} else {
							send(p, "That map doesn't exist.");
						}
					}
				}
				if (args.length == 3) {
					if (args[0].equalsIgnoreCase("add")) {
						// Creates the map under its lowercased name. Unlike the other add
						// subcommands, it does not look the name up in getMaps first.
						if (args[1].equalsIgnoreCase("map")) {
							try {
								core.addMap(args[2].toLowerCase());
								send(p, "Succesfully created a new map called: "+args[2].toLowerCase() + ".");
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						// The map name is lowercased before both the existence check and the
						// write. The lobby becomes the operator's current location.
						if (args[1].equalsIgnoreCase("lobby")) {
							String map = args[2].toLowerCase();
							boolean b = false;
							try {
								for (String x : core.getMaps()) {
									if (x.equalsIgnoreCase(map)) {
										b = true;
									}
								}
							} catch (IOException e) {
								e.printStackTrace();
							}
							if (b) {
								try {
									core.setLobby(map, p.getLocation());
									send(p, "Succesfully set your current location as the lobby for the map: " + map);
								}
								catch (IOException e) {
									e.printStackTrace();
								}
							} else {
								send(p, "That map doesn't exist.");
							}
						}
						// Each run passes the operator's current location to addSpawnPoint for the
						// named map.
						if (args[1].equalsIgnoreCase("spawnpoint")) {
							String map = args[2].toLowerCase();
							boolean b = false;
							try {
								for (String x : core.getMaps()) {
									if (x.equalsIgnoreCase(map)) {
										b = true;
									}
								}
							} catch (IOException e) {
								e.printStackTrace();
							}
							if (b) {
								try {
									core.addSpawnPoint(map, p.getLocation());
									send(p, "Succesfully added your current location to the list of spawnpoints.");
								}
								catch (IOException e) {
									e.printStackTrace();
								}
							} else {
								send(p, "That map doesn't exist.");
							}
						}
					}
					if (args[0].equalsIgnoreCase("set")) {
						// With three arguments, the map name is lowercased and checked ignoring
						// case before the chest search.
						if (args[1].equalsIgnoreCase("reward")) {
							String map = args[2].toLowerCase();
							boolean b = false;
							try {
								for (String s : core.getMaps()) {
									if (s.equalsIgnoreCase(map)) {
										b = true;
									}
								}
							} catch (IOException e) {
								e.printStackTrace();
							}
							if (b) {
								Location loc = null;
								// Searches four blocks in the operator's block column, from feet Y
								// - 2 up to Y + 1, since the bound is exclusive. The last chest
								// found, which is the highest, is kept. For example, at Y 64 it
								// checks 62, 63, 64 and 65, and picks 63 unless 65 is also a
								// chest.
								for (int y = p.getLocation().getBlockY() - 2; y < p.getLocation().getBlockY() + 2; y++) {
									Location c = new Location(p.getWorld(), p.getLocation().getBlockX(), y, p.getLocation().getBlockZ());
									if (c.getBlock().getType() == Material.CHEST) {
										loc = c;
									}
								}
								if (loc != null) {
									try {
										core.setReward(map, loc);
										send(p, "Succesfully set the reward chest.");
									} catch (IOException e) {
										e.printStackTrace();
									}
								} else {
									send(p, "You must be standing ontop of a chest.");
								}
							} else {
								send(p, "That map doesn't exist.");
							}
						}
						// The three-argument forms of life, floorLevel and playerCount only
						// confirm that the map exists and ask for a value. The stored value is
						// changed only by the four-argument form.
						if (args[1].equalsIgnoreCase("life")) {
							String map = args[2];
							boolean b = false;
							try {
								for (String s : core.getMaps()) {
									if (s.equalsIgnoreCase(map)) {
										b = true;
									}
								}
							} catch (IOException e) {
								e.printStackTrace();
							}
							if (b) {
								send(p, "Please specify the new value.");
							} else {
								send(p, "That map doesn't exist.");
							}
						}
						if (args[1].equalsIgnoreCase("floorLevel")) {
							boolean b = false;
							try {
								for (String map : core.getMaps()) {
									if (map.equalsIgnoreCase(args[2])) {
										b = true;
									}
								}
							} catch (IOException e) {
								e.printStackTrace();
							}
							if (b) {
								send(p, "Please specify the Y value of which the ground corresponds with.");
							} else {
								send(p, "That map doesn't exist.");
							}
						}
						if (args[1].equalsIgnoreCase("playerCount")) {
							boolean b = false;
							try {
								for (String map : core.getMaps()) {
									if (map.equalsIgnoreCase(args[2])) {
										b = true;
									}
								}
							} catch (IOException e) {
								e.printStackTrace();
							}
							if (b) {
								send(p, "Specify the new max player count.");
							} else {
								send(p, "That map doesn't exist.");
							}
						}
					}
				}
				// set is the only four-argument command. Each subcommand checks that the map
				// exists before isNum and the write.
				if (args.length == 4 && args[0].equalsIgnoreCase("set")) {
					if (args[1].equalsIgnoreCase("life")) {
						String map = args[2];
						boolean b = false;
						try {
							for (String s : core.getMaps()) {
								if (s.equalsIgnoreCase(map)) {
									b = true;
								}
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
						if (b) {
							// isNum guarantees the parseInt below will not throw. A leading sign
							// is accepted, so "-3" passes, and life is stored without any range
							// check.
							if (isNum(args[3])) {
								int life = Integer.parseInt(args[3]);
								try {
									core.setMapLife(args[2].toLowerCase(),
											life);
									send(p, "Succesfully changed the life amount to: "
											+ life + ".");
								} catch (IOException e) {
									e.printStackTrace();
								}
							} else {
								send(p, "Value must be numeric.");
							}
						} else {
							send(p, "That map doesn't exist.");
						}
					}
					if (args[1].equalsIgnoreCase("floorLevel")) {
						boolean b = false;
						try {
							for (String map : core.getMaps()) {
								if (map.equalsIgnoreCase(args[2])) {
									b = true;
								}
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
						if (b) {
							// The Y value is parsed once for the write and again for the message,
							// and both give the same number.
							if (isNum(args[3])) {
								try {
									core.setGroundLevel(args[2].toLowerCase(),
											Integer.parseInt(args[3]));
									send(p, "Succesfully set the ground level to: "
											+ Integer.parseInt(args[3]) + ".");
								} catch (NumberFormatException | IOException e) {
									e.printStackTrace();
								}
							} else {
								send(p, "Y value must be numeric.");
							}
						} else {
							send(p, "That map doesn't exist.");
						}
					}
					if (args[1].equalsIgnoreCase("playerCount")) {
						boolean b = false;
						try {
							for (String map : core.getMaps()) {
								if (map.equalsIgnoreCase(args[2])) {
									b = true;
								}
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
						if (b) {
							if (isNum(args[3])) {
								int pc = Integer.parseInt(args[3]);
								try {
									// Accepts 0 to 999 inclusive. For example, 1000 gets "lower
									// than 1000" and -1 gets "higher or equal to 0". Only one of
									// the two inner messages can apply to any value.
									if (pc >= 0 && pc < 1000) {
										core.setMaxPlayerCount(
												args[2].toLowerCase(), pc);
										send(p, "Succesfully set the maxplayercount for map: '"
												+ args[2].toLowerCase() + "' to: "
												+ pc + ".");
									} else {
										if (pc < 0) {
											send(p, "Value must be higher or equal to 0.");
										}
										if (pc > 999) {
											send(p, "Value must be lower than 1000.");
										}
									}
								} catch (IOException e) {
									e.printStackTrace();
								}
							} else {
								send(p, "Maxplayercount must be a numeric value.");
							}
						} else {
							send(p, "That map doesn't exist.");
						}
					}
				}
			}
		}
		return true;
	}
	
	/**
	 * True for anything Integer.parseInt accepts: an optional sign followed by decimal digits
	 * within the int range. "1.5", an empty string and "2147483648" all give false.
	 */
	public boolean isNum(String strNum) {// check if string is an integer
	    boolean ret = true;
	    try {
	        Integer.parseInt(strNum);
	    }catch (NumberFormatException e) {
	        ret = false;
	    }
	    return ret;
	}

	@SuppressWarnings("unused")
	public void send(Player p, String message) {// send messages
		ChatColor c = null;
		ChatColor d = null;
		ChatColor e = null;
		if (core.getValue("Default")) {
			c = ChatColor.YELLOW;
			d = ChatColor.GOLD;
			e = ChatColor.WHITE;
		} else if (core.getValue("Red")) {
			c = ChatColor.RED;
			d = ChatColor.DARK_RED;
			e = ChatColor.WHITE;
		} else if (core.getValue("Blue")) {
			c = ChatColor.BLUE;
			d = ChatColor.AQUA;
			e = ChatColor.DARK_AQUA;
		} else if (core.getValue("Green")) {
			c = ChatColor.GREEN;
			d = ChatColor.DARK_GREEN;
			e = ChatColor.WHITE;
		}
		p.sendMessage(c + "[" + d + core.getName() + c + "]" + e + ": " + ChatColor.ITALIC + message);
	}
	
}
