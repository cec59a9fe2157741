/*
 * Plays full games on the arena built by Play.ARENA. The tests cover losing lives below the floor,
 * the last player winning tokens and the reward chest, spectators who quit, and stopping mid-game.
 * Each checks that kept items return to their slots and that the floors turn back to barrier.
 */
package main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GameTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/**
	 * Bo and Cy join from the sign at 5 64 5 and 400 ticks pass, enough for the countdown and
	 * startup.
	 */
	static final String[] START = { "Bo click 5 64 5", "Cy click 5 64 5", "tick 400" };

	@Test
	public void belowTheFloorLevelAPlayerLosesALifeAndIsSentBack() throws Exception {
		Play play = new Play(dir.newFolder());
		play.run(Play.ARENA);
		play.run(START);
		String out = play.run("Bo move 20 61 20", "Bo move 20 59 20", "tick 10", "board Bo", "inv Bo");
		// With floor 60, y 61 costs nothing and y 59 takes Bo from 2 lives to 1.
		assertTrue(out.contains("[Bo] You lost a life! Lives left: 1\n[board Bo] ▃▃▃▃EggSmash▃▃▃▃\n[board Bo] Bo: 1\n"));
		// Either of the arena's two spawn points may be assigned.
		assertTrue(out.contains("[inv Bo] at 20.0 70.0 20.0") || out.contains("[inv Bo] at 24.0 70.0 20.0"));
		play = new Play(dir.newFolder());
		// Without a floor level, the ground level reads -1, so falling to y 0 costs nothing.
		play.run(Arrays.stream(Play.ARENA).filter(line -> !line.contains("floorLevel")).toArray(String[]::new));
		play.run(START);
		out = play.run("Bo move 20 0 20", "tick 10", "board Bo");
		assertTrue(out.startsWith("[board Bo] ▃▃▃▃EggSmash▃▃▃▃\n[board Bo] Bo: 2\n"));
	}

	@Test
	public void theLastPlayerStandingWinsTokensAndTheRewardAndTheMapOpensAgain() throws Exception {
		Play play = new Play(dir.getRoot());
		play.run(Play.ARENA);
		play.run("chest 0 69 0 DIAMOND 3", "Ann /egg set reward arena");
		// Cy's stone in slot 5 is kept on joining and comes back after the game.
		Bukkit.getPlayer("Cy").getInventory().setItem(5, new ItemStack(Material.STONE, 1));
		play.run(START);
		// Two falls with two lives eliminate Bo, so Cy wins.
		String out = play.run("Bo move 20 0 20", "Bo move 20 0 20", "inv Bo", "inv Cy", "show 20 69 20", "show 24 69 20", "tick 10", "show 5 64 5");
		assertTrue(out.contains("[Cy] <<<Bo has been eliminated!"));
		assertTrue(out.contains("[Cy] title: Victory! | +10 EggTokens"));
		assertTrue(out.contains("[Bo] >>>Cy won the game!"));
		assertTrue(out.contains("[inv Bo] at 0.0 70.0 0.0, SURVIVAL"));
		assertTrue(out.contains("[inv Cy] at 0.0 70.0 0.0, SURVIVAL, holding 0\n[inv Cy] 0: DIAMOND x3\n[inv Cy] 5: STONE x1\n"));
		assertTrue(out.contains("[show] BARRIER\n[show] BARRIER"));
		assertTrue(out.contains("[show] WALL_SIGN | [EggSmash] | arena | Click to Join | [0/2]"));
		// Stats are written as play, then win, then Tokens.
		assertTrue(play.config().contains("  Cy:\n    play: 1\n    win: 1\n    Tokens: 10\n"));
		out = play.run(START);
		assertTrue(out.contains("[Cy] title: Starting in... | 10"));
	}

	/** Di, Bo and Cy in a running game on arena, beside the idle map beach; Di had a stone before joining. */
	Play threePlayers() throws Exception {
		Play play = new Play(dir.getRoot());
		play.run("join Ann op", "Ann /egg add map beach", "Ann sign 6 64 5 [EggSmash]|||", "tick 10");
		play.run(Play.ARENA);
		// A third spawn point and a count of 3 let Di join the arena.
		play.run("join Di", "Ann /egg set playerCount arena 3", "Ann move 28 70 20", "Ann /egg add spawnpoint arena");
		Bukkit.getPlayer("Di").getInventory().setItem(2, new ItemStack(Material.STONE, 1));
		play.run("Di click 5 64 5");
		play.run(START);
		return play;
	}

	@Test
	public void aSpectatorWhoQuitsIsLeftOutOfTheEnd() throws Exception {
		Play play = threePlayers();
		// Di is eliminated and quits while spectating; Bo's elimination must still end the game
		// without a severe log.
		String out = play.run("Di move 0 0 0", "Di move 0 0 0", "quit Di", "Bo move 0 0 0", "Bo move 0 0 0", "tick 20");
		assertTrue(out.contains("[Cy] title: Victory!"));
		assertFalse(out, out.contains("SEVERE"));
	}

	@Test
	public void stoppingDuringAGameSendsEveryoneBackAndRestoresTheFloors() throws Exception {
		Play play = threePlayers();
		String out = play.run("Di move 0 0 0", "Di move 0 0 0", "inv Di", "stop", "inv Di", "inv Bo", "show 20 69 20", "show 28 69 20");
		assertTrue(out, out.contains("[inv Di] at 2"));
		assertTrue(out.contains("SPECTATOR"));
		// Di's stone comes back in slot 2 after stop.
		assertTrue(out.contains("[inv Di] at 0.0 70.0 0.0, SPECTATOR, holding 0\n[inv Di] 2: STONE x1\n"));
		assertTrue(out.contains("[inv Bo] at 0.0 70.0 0.0, SURVIVAL, holding 0\n[show] BARRIER\n[show] BARRIER\n"));
		assertFalse(out, out.contains("SEVERE"));
	}
}
