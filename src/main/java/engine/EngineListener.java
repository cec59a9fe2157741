/*
 * Turns Bukkit events into game actions on Core. Right-clicking a join sign enters a lobby, and
 * lobby items leave the lobby or show stats. Falling below a map's ground level costs lives;
 * elimination and quitting both call end, which pays the last player and resets the map. The
 * spectator maps and the per-map chicken lists live here, and onMove, onQuit and end update
 * spectatorMap and spectators together. Shop clicks, owned cosmetics and powerup chickens use
 * player stats whose keys are item costs: for example, stat 135 set to 1 means that item is owned.
 */
package engine;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import main.CommandHandler;
import main.Mainx;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Chicken;
import org.bukkit.entity.Egg;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.inventory.ItemStack;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/*
 * The EngineListener joins the players' actions to Core
 */

public class EngineListener implements Listener {

	public EngineListener(Core core, Mainx main) {
		this.core = core;
		this.main = main;
	}

	Core core;
	Mainx main;

	//the chickens of each map
	public HashMap<String, ArrayList<Chicken>> powerupChickens = new HashMap<String, ArrayList<Chicken>>();
	//an eliminated player's name -> the map
	public HashMap<String, String> spectatorMap = new HashMap<String, String>();
	//the eliminated players of each map
	public HashMap<String, ArrayList<String>> spectators = new HashMap<String, ArrayList<String>>();

	/**
	 * Asks main to despawn for every known map, not only the running ones.
	 */
	public void despawnAllChicks() throws IOException {
		for (String map : core.getMaps()) {
			main.despawnAllOfMap(map);
		}
	}

	public boolean isJoinSign(Block b) throws IOException {
		// Blocks are compared rather than locations, so the stored yaw, pitch and fractional
		// coordinates don't matter; the config is read again on every call.
		for (Location loc : core.getSigns()) {
			if (loc.getBlock().equals(b)) {
				return true;
			}
		}
		return false;
	}

	//an op writing [EggSmash] on the first line makes a join sign, which the next tick gives a map
	@EventHandler
	public void onSignChange(SignChangeEvent e) throws IOException {
		// Colour codes are stripped and case is ignored, so [eggsmash] also works; a non-op's sign
		// is left as typed.
		if (e.getPlayer().isOp() && ChatColor.stripColor(e.getLine(0)).equalsIgnoreCase("[" + core.getName() + "]")) {
			core.addSign(e.getBlock().getLocation());
			e.setLine(1, ChatColor.YELLOW + "Loading...");
		}
	}

	@EventHandler
	public void onBreak(BlockBreakEvent e) throws IOException {
		if (isJoinSign(e.getBlock())) {
			// The block is still a sign while the event runs, so its second line still gives the
			// map name passed to core.remove.
			core.removeSign(e.getBlock().getLocation());
			core.remove(ChatColor.stripColor(((Sign) e.getBlock().getState()).getLine(1)));
		}
	}

	@EventHandler
	public void onInteract(PlayerInteractEvent e) throws IOException {
		Player p = e.getPlayer();
		String map = core.getMap(p);
		// Only right clicks count, whether on a block or in the air.
		if (e.getAction() != Action.RIGHT_CLICK_BLOCK && e.getAction() != Action.RIGHT_CLICK_AIR) {
			return;
		}
		// getClickedBlock is null for a click in the air, so the sign branch needs a block; a
		// player already in a map never joins a second one.
		if (map == null && e.getClickedBlock() != null && isJoinSign(e.getClickedBlock())) {
			String game = ChatColor.stripColor(((Sign) e.getClickedBlock().getState()).getLine(1));
			// A sign naming an unknown map does nothing.
			if (core.getMaps().contains(game)) {
				// A running or starting game is refused before the player count is checked, e.g. a
				// click during a countdown.
				if (core.running.contains(game) || core.isStarting(game)) {
					p.sendMessage(ChatColor.RED + "That game is already in progress.");
				} else if (core.getUsers(game) >= core.getMaxPlayerCount(game)) {
					p.sendMessage(ChatColor.RED + "That game is full.");
				} else {
					// The inventory is kept before sendToLobby, and the display name is coloured
					// from owned items.
					core.setInven(p);
					colorName(p);
					core.sendToLobby(p, game);
				}
			}
		} else if (map != null && e.getItem() != null) {
			// The bed leaves only while the map isn't in core.running; once the game runs, it does
			// nothing.
			if (e.getItem().getType() == Material.BED && !core.running.contains(map)) {
				core.removeFromLobby(p);
			} else if (e.getItem().getType() == Material.WRITTEN_BOOK) {
				// Cancelling keeps the book from opening; the stats are sent as chat instead.
				e.setCancelled(true);
				p.sendMessage(ChatColor.GOLD + "" + ChatColor.BOLD + "Stats");
				p.sendMessage(ChatColor.GRAY + "Games played: " + ChatColor.WHITE + core.getStat(p, "play"));
				p.sendMessage(ChatColor.GRAY + "Wins: " + ChatColor.WHITE + core.getStat(p, "win"));
				p.sendMessage(ChatColor.GRAY + "EggTokens: " + ChatColor.WHITE + core.getTokens(p));
			}
		}
	}

	@EventHandler
	public void onQuit(PlayerQuitEvent e) throws IOException {
		Player p = e.getPlayer();
		// The map is read before removeFromLobby runs, so end gets the map the player was in and
		// can finish a game left with one player.
		String map = core.getMap(p);
		core.removeFromLobby(p);
		if (map != null) {
			end(map);
		}
		// A quitting spectator is taken off both spectator maps, so a later end for that map
		// doesn't teleport or restore a player who has gone.
		if (spectatorMap.containsKey(p.getName())) {
			spectators.get(spectatorMap.remove(p.getName())).remove(p.getName());
		}
	}

	//below the floor level of a running map a player loses a life, and with the last one is eliminated
	@EventHandler
	public void onMove(PlayerMoveEvent e) throws IOException {
		Player p = e.getPlayer();
		String map = core.getMap(p);
		// The ground level must be set (not -1) and the player must be strictly below it: with
		// level 60, y 61 is ignored and y 59 costs a life. Nothing happens while the map is in
		// startup.
		if (map == null || !core.running.contains(map) || core.inStartup.contains(map) || core.getGroundLevel(map) == -1
				|| e.getTo().getY() >= core.getGroundLevel(map)) {
			return;
		}
		core.setLife(p, core.getLife(p) - 1);
		// Death effects come from owned items 275, 375 and 775.
		effects(p, e.getTo(), new String[] { "275", "375", "775" }, new Particle[] { Particle.FLAME, Particle.REDSTONE, Particle.CLOUD });
		// With lives left, the player goes back to their location in core.assign; only the last
		// life leads on to elimination.
		if (core.getLife(p) > 0) {
			p.sendMessage(ChatColor.RED + "You lost a life! " + ChatColor.GRAY + "Lives left: " + core.getLife(p));
			p.teleport(core.assign.get(p.getName()));
			return;
		}
		// The notice goes out before the player leaves the map's user list.
		for (String user : core.getUserArray(map)) {
			Bukkit.getPlayer(user).sendMessage(ChatColor.GOLD + "" + ChatColor.BOLD + "<<<" + ChatColor.RESET + "" + ChatColor.GRAY + p.getDisplayName() + ChatColor.GRAY + " has been eliminated!");
		}
		core.removePlayerFromArray(p, map);
		core.removeUser(map);
		// The map's spectator list is made when first needed, and both spectator maps record the
		// player.
		if (!spectators.containsKey(map)) {
			spectators.put(map, new ArrayList<String>());
		}
		spectators.get(map).add(p.getName());
		spectatorMap.put(p.getName(), map);
		p.getInventory().clear();
		p.setGameMode(GameMode.SPECTATOR);
		// The eliminated player watches from the same assigned spot, and end then checks whether
		// one player or none is left.
		p.teleport(core.assign.get(p.getName()));
		end(map);
	}

	//with one player or none left the game ends: the winner is paid, the spectators are sent back and the floors restored
	public void end(String map) throws IOException {
		// Returns unless the map is running and at most one player remains; once running is
		// cleared below, another call is a no-op.
		if (!core.running.contains(map) || core.getUserArray(map).size() > 1) {
			return;
		}
		// With exactly one user left, that player wins; with none, only the spectators and floors
		// are reset.
		if (core.getUserArray(map).size() == 1) {
			Player w = Bukkit.getPlayer(core.getUserArray(map).get(0));
			core.addStat(w, "win");
			core.addTokens(w, 10);
			// Title timings are fade in 0, stay 60 and fade out 10 ticks.
			w.sendTitle(ChatColor.GOLD + "" + ChatColor.BOLD + "Victory!", ChatColor.WHITE + "+10 EggTokens", 0, 60, 10);
			if (spectators.containsKey(map)) {
				for (String s : spectators.get(map)) {
					Bukkit.getPlayer(s).sendMessage(ChatColor.GOLD + "" + ChatColor.BOLD + ">>>" + ChatColor.RESET + "" + w.getDisplayName() + ChatColor.GRAY + " won the game!");
				}
			}
			core.removeFromLobby(w);
			// Each reward stack is cloned, so the chest keeps its contents for the next game, and
			// addItem puts the copies into free slots after removeFromLobby. In the tests, three
			// diamonds land in slot 0 beside a stone returned to slot 5.
			if (core.getReward(map) != null) {
				for (ItemStack is : core.getReward(map).getInventory().getContents()) {
					if (is != null) {
						w.getInventory().addItem(is.clone());
					}
				}
			}
		}
		if (spectators.containsKey(map)) {
			// spectators.remove returns the list and drops the map in one step.
			for (String s : spectators.remove(map)) {
				Player q = Bukkit.getPlayer(s);
				spectatorMap.remove(s);
				q.teleport(core.getReturnLoc());
				// The inventory is cleared before getInven, so the kept items go back into empty
				// slots.
				q.getInventory().clear();
				core.getInven(q);
				q.setGameMode(GameMode.SURVIVAL);
			}
		}
		// The map leaves core.running, and every location held in core.toReplace is turned back to
		// barrier.
		core.running.remove(map);
		if (core.toReplace.containsKey(map)) {
			for (Location loc : core.toReplace.remove(map)) {
				loc.getBlock().setType(Material.BARRIER);
			}
		}
	}

	//nothing can be taken out of the EggShop; a click on an item with a cost buys it
	@EventHandler
	public void onClick(InventoryClickEvent e) throws IOException {
		Player p = (Player) e.getWhoClicked();
		// Only the inventory stored in CommandHandler.openShops under this player's name counts as
		// the shop, compared by reference.
		if (e.getInventory() != CommandHandler.openShops.get(p.getName())) {
			return;
		}
		// Every click in the shop is cancelled, so items can't be moved or taken out.
		e.setCancelled(true);
		ItemStack is = e.getCurrentItem();
		if (is == null || is.getItemMeta() == null || is.getItemMeta().getLore() == null) {
			return;
		}
		// Only the first lore line is read; an owned item's lore doesn't start with Cost:, so
		// clicking it does nothing.
		String lore = ChatColor.stripColor(is.getItemMeta().getLore().get(0));
		if (lore.startsWith("Cost: ")) {
			// substring(6) skips "Cost: ", so Cost: 135 gives 135.
			int cost = Integer.parseInt(lore.substring(6));
			if (core.getTokens(p) >= cost) {
				core.addTokens(p, -cost);
				// The cost itself is the stat key, so buying the 135 item sets stat 135 to 1;
				// effects and colorName look items up by these same cost strings.
				core.setStat(p, "" + cost);
				p.sendMessage(ChatColor.GREEN + "Purchased " + ChatColor.stripColor(is.getItemMeta().getDisplayName()) + ".");
				p.closeInventory();
			} else {
				p.sendMessage(ChatColor.RED + "You need " + cost + " EggTokens.");
			}
		}
	}

	//closing the shop ends its animation
	@EventHandler
	public void onClose(InventoryCloseEvent e) {
		CommandHandler.openShops.remove(e.getPlayer().getName());
	}

	//the particles of each item the player owns, at the location
	public void effects(Player p, Location loc, String[] costs, Particle[] particles) throws IOException {
		// costs and particles are paired by index and must be the same length; each owned item
		// shows 5 particles, so owning 275 and 775 in onMove gives FLAME then CLOUD.
		for (int i = 0; i < costs.length; i++) {
			if (core.getStat(p, costs[i]) == 1) {
				loc.getWorld().spawnParticle(particles[i], loc, 5);
			}
		}
	}

	//the owned name colours, letter by letter in turn
	public void colorName(Player p) throws IOException {
		ArrayList<ChatColor> colors = new ArrayList<ChatColor>();
		String[] costs = { "35", "135", "435" };
		ChatColor[] owned = { ChatColor.GREEN, ChatColor.BLUE, ChatColor.GOLD };
		// Costs 35, 135 and 435 map by index to green, blue and gold.
		for (int i = 0; i < costs.length; i++) {
			if (core.getStat(p, costs[i]) == 1) {
				colors.add(owned[i]);
			}
		}
		if (!colors.isEmpty()) {
			String name = "";
			for (int i = 0; i < p.getName().length(); i++) {
				// The colours repeat over the letters: owning 35 and 435 makes Bo a green B and a
				// gold o. With none owned, the display name stays as it was.
				name += colors.get(i % colors.size()) + "" + p.getName().charAt(i);
			}
			p.setDisplayName(name);
		}
	}

	//the player who threw the egg, when they play in a running game
	public Player thrower(Projectile egg) throws IOException {
		// Only eggs thrown by a player whose map is in core.running count, so throws outside a
		// game give null and show no effects.
		if (egg instanceof Egg && egg.getShooter() instanceof Player) {
			Player p = (Player) egg.getShooter();
			if (core.running.contains(core.getMap(p))) {
				return p;
			}
		}
		return null;
	}

	@EventHandler
	public void onLaunch(ProjectileLaunchEvent e) throws IOException {
		Player p = thrower(e.getEntity());
		if (p != null) {
			trail(e.getEntity(), p);
		}
	}

	//the owned trails follow the egg every tick while it flies
	public void trail(final Projectile egg, final Player p) throws IOException {
		// While the egg is alive, the trail shows and the method schedules itself one tick later;
		// once the egg is dead, nothing more is scheduled. Costs 25, 50, 150 and 250 select the
		// trails.
		if (!egg.isDead()) {
			effects(p, egg.getLocation(), new String[] { "25", "50", "150", "250" },
					new Particle[] { Particle.SNOWBALL, Particle.REDSTONE, Particle.SPELL_WITCH, Particle.VILLAGER_HAPPY });
			main.getServer().getScheduler().scheduleSyncDelayedTask(main, new Runnable() {
				public void run() {
					try {
						trail(egg, p);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}, 1L);
		}
	}

	//the owned hit effects where the egg lands; with powerups on, a landing egg spawns a chicken, and hitting it gives a life
	@EventHandler
	public void onHit(ProjectileHitEvent e) throws IOException {
		Player p = thrower(e.getEntity());
		if (p == null) {
			return;
		}
		String map = core.getMap(p);
		Location loc = e.getEntity().getLocation();
		// Item 75 makes a zero-power explosion and item 500 a lightning effect that strikes
		// nothing; items 125 and 200 add particles.
		if (core.getStat(p, "75") == 1) {
			loc.getWorld().createExplosion(loc, 0f);
		}
		effects(p, loc, new String[] { "125", "200" }, new Particle[] { Particle.FIREWORKS_SPARK, Particle.SPELL_MOB });
		if (core.getStat(p, "500") == 1) {
			loc.getWorld().strikeLightningEffect(loc);
		}
		// Each map's chicken list is made on the first egg hit there.
		if (!powerupChickens.containsKey(map)) {
			powerupChickens.put(map, new ArrayList<Chicken>());
		}
		ArrayList<Chicken> chickens = powerupChickens.get(map);
		// Hitting a listed chicken removes it and gives the thrower one life.
		if (chickens.contains(e.getHitEntity())) {
			e.getHitEntity().remove();
			chickens.remove(e.getHitEntity());
			core.setLife(p, core.getLife(p) + 1);
			p.sendMessage(ChatColor.GREEN + "Powerup: +1 life");
		} else if (core.getValue("powerups")) {
			for (Chicken c : chickens) {
				if (!c.isDead()) {
					return;
				}
			}
			chickens.add(loc.getWorld().spawn(loc, Chicken.class));
		}
	}
}
