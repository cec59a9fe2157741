/*
 * Runs the plugin through Play scripts in a temporary folder and checks the chat lines and saved
 * config. The tests cover command help for ops only, the shop opening, and a map being set up,
 * surviving a restart and being removed. They also toggle settings, cycle the themes and check the
 * shop's slots for a seeded player.
 */
package main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CommandHandlerTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void enablesAnswersOpsOnlyAndDisables() throws Exception {
		Play play = new Play(dir.getRoot());
		assertTrue(play.config().contains("Settings"));
		// Ann joins as op and Bo doesn't, so only Ann gets the help list and Bo's unknown command
		// is refused.
		String out = play.run("join Ann op", "join Bo", "Ann /egg", "Bo /egg", "Bo /eggshop", "Bo /nope", "tick 20", "inv Bo");
		assertTrue(out.contains("[Ann] - /egg add map name"));
		assertTrue(out.contains("[Ann] - /egg pluginTheme"));
		assertFalse(out.contains("[Bo] - /egg"));
		assertTrue(out.contains("[Bo] Unknown command."));
		assertTrue(out.contains("[open Bo] EggShop"));
		out = play.run("stop");
		// Stopping must log no severe message.
		assertFalse(out, out.contains("SEVERE"));
	}

	@Test
	public void setsUpAMapThatSurvivesARestartAndRemovesIt() throws Exception {
		Play play = new Play(dir.getRoot());
		// The script hits each error once: the map nomap, a count of x, a count of 1000 (1000
		// itself is refused), and a reward set before a chest is placed at 10 69 10 below Ann at
		// 10 70 10. The map is added as Arena and later used as arena.
		String out = play.run("join Ann op", "Ann /egg add map Arena", "Ann /egg add lobby nomap", "Ann move 10 70 10", "Ann /egg add lobby arena",
				"Ann /egg add spawnpoint arena", "Ann /egg set playerCount arena x", "Ann /egg set playerCount arena 1000", "Ann /egg set playerCount arena 4",
				"Ann /egg set life arena 3", "Ann /egg set floorLevel arena 60", "Ann /egg set reward arena", "block 10 69 10 CHEST", "Ann /egg set reward arena",
				"Ann /egg set returnLocation");
		assertTrue(out.contains("[Ann] [EggSmash]: That map doesn't exist."));
		assertTrue(out.contains("Maxplayercount must be a numeric value."));
		assertTrue(out.contains("Value must be lower than 1000."));
		assertTrue(out.contains("You must be standing ontop of a chest."));
		assertTrue(out.contains("Succesfully set the reward chest."));
		play.run("stop");
		// Stopping and starting again reads everything back from the saved config.
		play.start();
		out = play.run("join Ann op", "Ann /egg info arena", "Ann /egg mapList");
		// Info prints whole coordinates, while the config holds doubles such as 10.0.
		assertTrue(out.contains("[Ann] Lobby: world 10 70 10.\n[Ann] Groundlevel: 60.\n[Ann] #1: Spawnpoint: 10 70 10."));
		assertTrue(out.contains("[Ann] #1: arena"));
		String config = play.config();
		for (String s : new String[] { "MaxPlayers: 4", "Life: 3", "Reward: world 10.0 69.0 10.0", "ReturnLocation: world 10.0 70.0 10.0" }) {
			assertTrue(s, config.contains(s));
		}
		out = play.run("Ann /egg remove arena", "Ann /egg info arena", "Ann /egg remove arena");
		// The second remove reports the missing map with ! instead of a full stop.
		assertTrue(out.contains("Succesfully removed the map.\n[Ann] [EggSmash]: That map doesn't exist.\n[Ann] [EggSmash]: That map doesn't exist!"));
		// Removing the map drops its whole section, lobby included.
		assertFalse(play.config().contains("Lobby"));
	}

	@Test
	public void togglesSettingsWorldsAndThemes() throws Exception {
		Play play = new Play(dir.getRoot());
		String out = play.run("join Ann op", "Ann /egg toggle shop", "Ann /eggshop", "Ann /egg toggle shop", "Ann /egg toggle world", "Ann /eggshop",
				"Ann /egg worldList", "Ann /egg toggle powerups", "Ann /egg toggle bow", "Ann /egg toggle signanimation");
		assertTrue(out.contains("Shop is disabled."));
		assertTrue(out.contains("Shop cannot be accessed from this world."));
		assertTrue(out.contains("[Ann] - 1: world - Disabled"));
		assertTrue(play.config().contains("  powerups: false\n  bow: false\n  signanimation: false"));
		String[] themes = { "Default", "Red", "Blue", "Green", "Default" };
		// Each pluginTheme call moves the single true flag one step along Default, Red, Blue,
		// Green and back to Default, so each pair (i-1, i) is checked.
		for (int i = 1; i < themes.length; i++) {
			play.run("Ann /egg pluginTheme");
			assertTrue(play.config().contains(themes[i] + ": true"));
			assertTrue(play.config().contains(themes[i - 1] + ": false"));
		}
	}

	@Test
	public void shopShowsTokensOwnedItemsAndCostsAndAnimates() throws Exception {
		// The config is written before Play starts: Bo has 40 tokens and owns item 35, the green
		// name.
		Play.config(dir.getRoot(), "Players:\n  Bo:\n    Tokens: 40\n    35: 1\n");
		Play play = new Play(dir.getRoot());
		String out = play.run("join Bo", "Bo /eggshop", "inv Bo");
		assertTrue(out.contains("[open Bo] 4: EGG x1 'EggTokens: 40'"));
		assertTrue(out.contains("[open Bo] 26: EMERALD_BLOCK x1 'Green Name' [Owned]"));
		assertTrue(out.contains("[open Bo] 35: LAPIS_BLOCK x1 'Blue Name' [Cost: 135]"));
		// The pane lines change after 10 ticks, showing that the shop animates.
		assertNotEquals(panes(out), panes(play.run("tick 10", "inv Bo")));
	}

	static String panes(String inv) {
		// (?m) lets ^ match at each line start, and the lookahead deletes every line without
		// STAINED_GLASS_PANE, leaving only the panes.
		return inv.replaceAll("(?m)^(?!.*STAINED_GLASS_PANE).*\n", "");
	}
}
