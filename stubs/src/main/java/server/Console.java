// Stand-in for the Minecraft server's console, not the server itself: it loads the plug-in and plays the server's part for typed lines.
package server;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.block.Sign;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Chicken;
import org.bukkit.entity.Egg;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.Objective;
import org.yaml.snakeyaml.Yaml;

public class Console {
	private final Server server;
	private final World world;
	private final JavaPlugin plugin;

	/** Starts a fresh server on the folder dir: plugin.yml's main class, with its data folder dir/plugins/NAME, enabled. */
	public Console(File dir, PrintStream out) throws Exception {
		server = new Server(out);
		Bukkit.server = server;
		world = server.world;
		Map<?, ?> yml = new Yaml().load(Console.class.getResourceAsStream("/plugin.yml"));
		plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getConstructor().newInstance();
		plugin.name = (String) yml.get("name");
		plugin.dataFolder = new File(dir, "plugins/" + plugin.name);
		for (Object command : ((Map<?, ?>) yml.get("commands")).keySet()) {
			plugin.commands.put((String) command, new PluginCommand((String) command));
		}
		plugin.onEnable();
	}

	public static void main(String[] args) throws Exception {
		Console console = new Console(new File(args.length > 0 ? args[0] : "."), System.out);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line = in.readLine();
		while (line != null && console.exec(line)) {
			line = in.readLine();
		}
		if (line == null) {
			console.exec("stop");
		}
	}

	/** Runs one typed line; false once the server has stopped. */
	public boolean exec(String line) {
		String[] w = line.trim().split("\\s+");
		if (w[0].equals("stop")) {
			plugin.onDisable();
			return false;
		}
		try {
			return console(w) || player(Bukkit.getPlayer(w[0]), w, line) || unknown(line);
		} catch (RuntimeException e) {
			server.log(line, e);
			return true;
		}
	}

	private boolean unknown(String line) {
		if (!line.trim().isEmpty()) {
			server.print("console", "Unknown: " + line);
		}
		return true;
	}

	private void call(Event event) { server.pluginManager.callEvent(event); }
	private Block block(String[] w, int i) { return world.getBlockAt(Integer.parseInt(w[i]), Integer.parseInt(w[i + 1]), Integer.parseInt(w[i + 2])); }
	private Location location(String[] w, int i) { return new Location(world, Double.parseDouble(w[i]), Double.parseDouble(w[i + 1]), Double.parseDouble(w[i + 2])); }

	private void print(String who, Inventory inv) {
		for (int i = 0; i < inv.getSize(); i++) {
			if (inv.getItem(i) != null) {
				server.print(who, i + ": " + inv.getItem(i));
			}
		}
	}

	private boolean console(String[] w) {
		switch (w[0]) {
		case "join":
			// No PlayerJoinEvent is fired; a server fires one for each player who joins.
			server.players.put(w[1].toLowerCase(), new Player(w[1], w.length > 2 && w[2].equals("op"), new Location(world, 0.5, 64, 0.5)));
			return true;
		case "tick":
			server.scheduler.tick(Integer.parseInt(w[1]));
			return true;
		case "block":
			block(w, 1).setType(Material.valueOf(w[4].toUpperCase()));
			return true;
		case "chest":
			block(w, 1).setType(Material.CHEST);
			((Chest) block(w, 1).getState()).getInventory().addItem(new ItemStack(Material.valueOf(w[4].toUpperCase()), Integer.parseInt(w[5])));
			return true;
		case "show":
			Block b = block(w, 1);
			server.print("show", b.getType() + (b.getState() instanceof Sign ? " | " + String.join(" | ", ((Sign) b.getState()).getLines()) : ""));
			return true;
		case "quit":
			call(new PlayerQuitEvent(Bukkit.getPlayer(w[1])));
			server.players.remove(w[1].toLowerCase());
			return true;
		case "inv":
			Player p = Bukkit.getPlayer(w[1]);
			server.print("inv " + p.getName(), "at " + p.getLocation() + ", " + p.getGameMode() + ", holding " + p.getInventory().held);
			print("inv " + p.getName(), p.getInventory());
			if (p.openInventory != null) {
				server.print("open " + p.getName(), p.openInventory.getTitle());
				print("open " + p.getName(), p.openInventory);
			}
			return true;
		case "board":
			Player q = Bukkit.getPlayer(w[1]);
			Objective o = q.scoreboard == null ? null : q.scoreboard.sidebar;
			server.print("board " + q.getName(), o == null ? "no sidebar" : o.displayName);
			if (o != null) {
				for (Map.Entry<String, Integer> e : o.scores.entrySet()) {
					server.print("board " + q.getName(), e.getKey() + " " + e.getValue());
				}
			}
			return true;
		}
		return false;
	}

	private boolean player(Player p, String[] w, String line) {
		if (p == null || w.length < 2) {
			return false;
		}
		if (w[1].startsWith("/")) {
			String name = w[1].substring(1).toLowerCase();
			PluginCommand command = plugin.getCommand(name);
			if (command == null) {
				p.sendMessage("Unknown command. Type \"/help\" for help.");
			} else {
				// A false result is dropped; a server would then send the command's usage message.
				command.executor.onCommand(p, command, name, Arrays.copyOfRange(w, 2, w.length));
			}
			return true;
		}
		switch (w[1]) {
		case "move":
			// The move stands even if the event is cancelled; a server would send the player back.
			p.teleport(location(w, 2));
			call(new PlayerMoveEvent(p, location(w, 2)));
			return true;
		case "sign":
			Block b = block(w, 2);
			b.setType(Material.WALL_SIGN);
			String[] text = line.trim().split("\\s+", 6);
			String[] lines = Arrays.copyOf((text.length > 5 ? text[5] : "").split("\\|", -1), 4);
			SignChangeEvent change = new SignChangeEvent(b, p, lines);
			// A cancelled change still writes the sign; a server leaves it unchanged.
			call(change);
			Sign s = (Sign) b.getState();
			for (int i = 0; i < 4; i++) {
				s.setLine(i, change.getLine(i) == null ? "" : change.getLine(i));
			}
			s.update();
			return true;
		case "break":
			call(new BlockBreakEvent(block(w, 2), p));
			// The block breaks even if the event was cancelled, which a server would honour.
			block(w, 2).setType(Material.AIR);
			return true;
		case "click":
			call(new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK, p.getInventory().getItem(p.getInventory().held), block(w, 2)));
			return true;
		case "use":
			// No PlayerItemHeldEvent is fired for the new slot, as a server would.
			p.getInventory().held = Integer.parseInt(w[2]);
			call(new PlayerInteractEvent(p, Action.RIGHT_CLICK_AIR, p.getInventory().getItem(p.getInventory().held), null));
			return true;
		case "click-slot":
			Inventory inv = p.openInventory;
			InventoryClickEvent click = new InventoryClickEvent(p, inv, Integer.parseInt(w[2]));
			call(click);
			if (!click.isCancelled()) {
				// An uncancelled click only empties the slot; on a server the item goes to the
				// cursor.
				inv.setItem(Integer.parseInt(w[2]), null);
			}
			return true;
		case "close":
			p.closeInventory();
			return true;
		case "throw":
			Entity hit = Bukkit.getPlayer(w[2]);
			for (Entity e : world.entities) {
				if (w[2].equals("chicken") && e instanceof Chicken) {
					hit = e;
				}
			}
			Location at = hit != null ? null : location(w, 2);
			Egg egg = new Egg(p);
			egg.teleport(p.getLocation());
			// A cancelled launch is ignored and the egg still hits.
			call(new ProjectileLaunchEvent(egg));
			server.scheduler.tick(1);
			egg.teleport(hit != null ? hit.getLocation() : at);
			call(new ProjectileHitEvent(egg, hit));
			egg.remove();
			return true;
		}
		return false;
	}
}
