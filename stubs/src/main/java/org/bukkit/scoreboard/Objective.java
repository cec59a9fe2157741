// Stand-in for the Bukkit API, not Bukkit itself.
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

public class Objective {
	private final Scoreboard board;
	public String displayName;
	public final Map<String, Integer> scores = new LinkedHashMap<String, Integer>();

	Objective(Scoreboard board) { this.board = board; }

	public void setDisplayName(String displayName) { this.displayName = displayName; }
	/**
	 * The slot is ignored.
	 */
	public void setDisplaySlot(DisplaySlot slot) { board.sidebar = this; }
	public Score getScore(String entry) { return new Score(this, entry); }
}
