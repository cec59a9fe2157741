/*
 * Covers join signs and lobbies: ops making signs that get a map and animate, and breaking a sign
 * to free its map. It also covers joining with and without a lobby, leaving with the bed, reading
 * stats, and full or running games being refused. Finally, a full lobby counts down, starts with
 * bows and eggs, and ends when one player quits.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Sign;
import org.bukkit.inventory.ItemStack;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LobbyTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	static String header() { return ((Sign) Bukkit.getServer().world.getBlockAt(5, 64, 5).getState()).getLine(0); }

	@Test
	public void opsMakeJoinSignsThatAnimateAndBreakingOneFreesItsMap() throws Exception {
		Play play = new Play(dir.getRoot());
		play.run(Play.ARENA);
		// Bo isn't an op, so the sign at 6 64 5 keeps its x.
		String out = play.run("Bo sign 6 64 5 [EggSmash]|x||", "tick 10", "show 5 64 5", "show 6 64 5");
		assertTrue(out.contains("[show] WALL_SIGN | [EggSmash] | arena | Click to Join | [0/2]"));
		assertTrue(out.contains("[show] WALL_SIGN | [EggSmash] | x |  | "));
		String header = header();
		play.run("tick 110");
		assertNotEquals(header, header());
		// Once the arena sign is broken, a lowercase [eggsmash] sign by Ann gets arena, and the
		// old location leaves the config.
		out = play.run("Ann break 5 64 5", "Ann sign 7 64 5 [eggsmash]|||", "tick 10", "show 5 64 5", "show 7 64 5");
		assertTrue(out.contains("[show] AIR\n[show] WALL_SIGN | [EggSmash] | arena | "));
		assertFalse(play.config().contains("world 5.0 64.0 5.0"));
	}

	@Test
	public void playersJoinFromTheSignLeaveWithTheBedAndReadTheirStats() throws Exception {
		Play play = new Play(dir.getRoot());
		play.run("join Ann op", "join Bo", "join Cy", "Ann /egg add map arena", "Ann /egg set playerCount arena 2", "Ann sign 5 64 5 [EggSmash]|||", "tick 10");
		String out = play.run("Bo click 5 64 5", "inv Bo");
		// With no lobby set, the join only logs a warning and Bo stays where he was.
		assertTrue(out.contains("[log] WARNING: User attempted to enter game when there is no lobby linked to it."));
		assertTrue(out.contains("[inv Bo] at 0.5 64.0 0.5"));
		// Two equal diamond stacks in slots 3 and 6 must each come back to their own slot.
		Bukkit.getPlayer("Bo").getInventory().setItem(3, new ItemStack(Material.DIAMOND, 2));
		Bukkit.getPlayer("Bo").getInventory().setItem(6, new ItemStack(Material.DIAMOND, 2));
		out = play.run("Ann move 10 70 10", "Ann /egg add lobby arena", "Ann move 0 70 0", "Ann /egg set returnLocation", "Bo click 5 64 5", "inv Bo", "Bo use 4");
		assertTrue(out.contains("[Bo] >>>Bo joined the game. [1/2]\n[inv Bo] at 10.0 70.0 10.0, SURVIVAL, holding 0\n[inv Bo] 4: WRITTEN_BOOK"));
		assertTrue(out.contains("[inv Bo] 8: BED x1 'Leave'"));
		assertTrue(out.contains("[Bo] Games played: 0\n[Bo] Wins: 0\n[Bo] EggTokens: 0"));
		// Ann's click comes during the countdown and is refused as in progress; Bo's bed then
		// halts the countdown.
		out = play.run("Cy click 5 64 5", "Ann click 5 64 5", "tick 20", "Bo use 8", "tick 20", "inv Bo");
		assertTrue(out.contains("[Bo] >>>Cy joined the game. [2/2]"));
		assertTrue(out.contains("[Cy] title:  | 10"));
		assertTrue(out.contains("[Ann] That game is already in progress."));
		assertTrue(out.contains("[Cy] <<<Bo left the game. [1/2]"));
		assertTrue(out.contains("[Cy] title:  | Countdown halted"));
		assertTrue(out.contains("[inv Bo] at 0.0 70.0 0.0, SURVIVAL, holding 8\n[inv Bo] 3: DIAMOND x2\n[inv Bo] 6: DIAMOND x2\n"));
		// With the count lowered to 1 and Cy in the lobby, Bo is refused as full.
		out = play.run("Ann /egg set playerCount arena 1", "Bo click 5 64 5", "quit Cy", "tick 10", "show 5 64 5");
		assertTrue(out.contains("[Bo] That game is full."));
		assertTrue(out.contains("[show] WALL_SIGN | [EggSmash] | arena | Almost Full | [0/1]"));
	}

	@Test
	public void aFullLobbyStartsTheGameAndAQuitterLeavesIt() throws Exception {
		Play play = new Play(dir.getRoot());
		play.run(Play.ARENA);
		// After 200 ticks both players have 2 lives, the floors at 20 69 20 and 24 69 20 are
		// barriers and the countdown shows.
		String out = play.run("Bo click 5 64 5", "Cy click 5 64 5", "tick 200", "board Bo", "show 20 69 20", "show 24 69 20");
		assertTrue(out.contains("[board Bo] Bo: 2"));
		assertTrue(out.contains("[show] BARRIER\n[show] BARRIER"));
		assertTrue(out.contains("[Bo] title: Starting in... | 10"));
		// At 400 ticks the players stand at a spawn with the Egg Bow, and the floors are air.
		out = play.run("tick 200", "inv Bo", "show 20 69 20", "show 24 69 20");
		assertTrue(out.contains("[inv Bo] at 2"));
		assertTrue(out.contains("8: BOW x1 'Egg Bow'"));
		assertTrue(out.contains("[show] AIR\n[show] AIR"));
		int eggs = Bukkit.getPlayer("Bo").getInventory().getItem(0).getAmount();
		play.run("tick 100");
		// Over 100 ticks the eggs in slot 0 grow by one.
		assertEquals(eggs + 1, Bukkit.getPlayer("Bo").getInventory().getItem(0).getAmount());
		// Cy quitting leaves Bo alone, so end pays him.
		out = play.run("quit Cy", "tick 40");
		assertTrue(out.contains("[Bo] <<<Cy left the game. [1/2]"));
		assertTrue(out.contains("[Bo] title: Victory! | +10 EggTokens"));
		assertFalse(out, out.contains("SEVERE"));
		out = play.run("join Cy", "Ann /egg set playerCount arena 3", "Ann click 5 64 5", "Bo click 5 64 5", "Cy click 5 64 5", "tick 400", "inv Ann", "inv Bo", "inv Cy");
		// All three players, Cy after rejoining, stand at a spawn whose x starts with 2.
		assertEquals(out, 3, out.split("\\] at 2").length - 1);
	}
}
