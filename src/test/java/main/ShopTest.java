/*
 * Drives the egg shop through Play's console on a temporary folder whose config.yml is written
 * before the server starts, then checks the printed lines and the saved config.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.inventory.Inventory;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ShopTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void enoughTokensBuyAnItemThatStaysInTheShopAsOwned() throws Exception {
		Play.config(dir.getRoot(), "Players:\n  Bo:\n    Tokens: 60\n");
		Play play = new Play(dir.getRoot());
		String out = play.run("join Bo", "Bo /eggshop", "Bo click-slot 20", "inv Bo", "Bo /eggshop", "inv Bo");
		// The first inv line runs straight into the second, with no [open Bo] lines between, so
		// the balance and Owned mark are read from the shop reopened after the purchase.
		assertTrue(out.contains("[Bo] Purchased White Trail.\n[inv Bo] at 0.5 64.0 0.5, SURVIVAL, holding 0\n[inv Bo] at"));
		assertTrue(out.contains("[open Bo] 4: EGG x1 'EggTokens: 35'"));
		assertTrue(out.contains("[open Bo] 20: FEATHER x1 'White Trail' [Owned]"));
		// 60 tokens less 35 leaves a 25-token cost, and the saved player section gains '25': 1.
		assertTrue(play.config().contains("    Tokens: 35\n    '25': 1\n"));
	}

	@Test
	public void tooFewTokensOrAnOwnedItemChangeNothing() throws Exception {
		Play.config(dir.getRoot(), "Players:\n  Bo:\n    Tokens: 60\n    '25': 1\n");
		Play play = new Play(dir.getRoot());
		String out = play.run("join Bo", "Bo /eggshop", "Bo click-slot 0", "Bo click-slot 33", "Bo click-slot 20", "Bo click-slot 9", "inv Bo");
		// Only the 125-token Firework Eggs click prints anything; slot 0, the owned White Trail
		// and Death Effects add no line before inv.
		assertTrue(out.startsWith("[Bo] You need 125 EggTokens.\n[inv Bo]"));
		assertTrue(out.contains("[open Bo] 9: GOLD_BLOCK x1 'Death Effects'"));
		assertTrue(out.contains("[open Bo] 20: FEATHER x1 'White Trail' [Owned]"));
		assertTrue(out.contains("[open Bo] 33: FIREWORK x1 'Firework Eggs' [Cost: 125]"));
		assertTrue(play.config().contains("    Tokens: 60\n"));
		assertFalse(play.config().contains("125"));
	}

	@Test
	public void closingTheShopEndsItsAnimation() throws Exception {
		Play play = new Play(dir.getRoot());
		play.run("join Bo", "Bo /eggshop");
		Inventory shop = Bukkit.getPlayer("Bo").openInventory;
		play.run("Bo close");
		String panes = Arrays.toString(shop.getContents());
		play.run("tick 30");
		// Arrays.toString prints every slot through ItemStack.toString, so an unchanged string
		// after 30 ticks means no slot changed after closing.
		assertEquals(panes, Arrays.toString(shop.getContents()));
	}
}
