/*
 * Checks that the cosmetics Bo owns show during a game, and that powerup chickens give a life and
 * are removed at the next startup and on stop.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EffectsTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void ownedTrailsHitEffectsDeathEffectsAndNameColoursShowInAGame() throws Exception {
		// Bo owns trails 25 and 150, hit effects 75 and 500, death effects 275 and 775 and name
		// colours 35 and 435, but not 50 or 375, so no REDSTONE may appear.
		Play.config(dir.getRoot(), "Players:\n  Bo:\n    '25': 1\n    '150': 1\n    '75': 1\n    '500': 1\n    '275': 1\n    '775': 1\n    '35': 1\n    '435': 1\n");
		Play play = new Play(dir.getRoot());
		play.run(Play.ARENA);
		// Powerups are turned off, so no chicken spawns between the effect lines.
		play.run("Ann /egg toggle powerups");
		// Before START no game runs, so the throw gives no output.
		assertEquals("", play.run("Bo throw 1 1 1"));
		play.run(GameTest.START);
		String out = play.run("Bo throw 22 68 22");
		assertTrue(out.contains("[world] SNOWBALL at 2"));
		assertTrue(out.contains("[world] SPELL_WITCH at 2"));
		assertTrue(out.contains("[world] EXPLOSION at 22.0 68.0 22.0\n[world] LIGHTNING at 22.0 68.0 22.0\n"));
		assertFalse(out.contains("REDSTONE"));
		// Cy owns nothing, so his throw is silent too.
		assertEquals("", play.run("Cy throw 22 68 22"));
		out = play.run("Bo move 20 50 20");
		assertTrue(out.startsWith("[world] FLAME at 20.0 50.0 20.0\n[world] CLOUD at 20.0 50.0 20.0\n[Bo] You lost"));
		assertEquals(ChatColor.GREEN + "B" + ChatColor.GOLD + "o", Bukkit.getPlayer("Bo").getDisplayName());
		// Cy falls twice and is eliminated, leaving Bo the winner.
		out = play.run("Cy move 0 0 0", "Cy move 0 0 0");
		assertTrue(out.contains("[Cy] >>>Bo won the game!"));
	}

	@Test
	public void powerupChickensGiveALifeAndAreRemovedAtTheNextStartupAndOnStop() throws Exception {
		Play play = new Play(dir.getRoot());
		play.run(Play.ARENA);
		play.run(GameTest.START);
		// The first egg spawns a chicken, Cy's egg spawns none while it lives, and Bo hitting it
		// gives him a third life.
		String out = play.run("Bo throw 22 68 22", "Cy throw 1 1 1", "Bo throw chicken", "tick 10", "board Bo");
		assertTrue(out.startsWith("[world] CHICKEN at 22.0 68.0 22.0\n[Bo] Powerup: +1 life\n"));
		assertTrue(out.contains("[board Bo] Bo: 3"));
		assertTrue(Bukkit.getServer().world.entities.isEmpty());
		play.run("Cy throw 1 1 1", "Bo move 0 0 0", "Bo move 0 0 0", "Bo move 0 0 0");
		// Bo's three falls end the game, but the chicken Cy spawned stays.
		assertEquals(1, Bukkit.getServer().world.entities.size());
		play.run("Bo click 5 64 5", "Cy click 5 64 5", "tick 201");
		// The chicken is gone once the next game's startup has run.
		assertTrue(Bukkit.getServer().world.entities.isEmpty());
		play.run("tick 200", "Cy throw 1 1 1");
		assertEquals(1, Bukkit.getServer().world.entities.size());
		play.run("stop");
		assertTrue(Bukkit.getServer().world.entities.isEmpty());
	}
}
