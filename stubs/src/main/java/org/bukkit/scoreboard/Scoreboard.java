// Stand-in for the Bukkit API, not Bukkit itself.
package org.bukkit.scoreboard;

public class Scoreboard {
	/** The objective shown in the sidebar, if any. */
	public Objective sidebar;

	public Objective registerNewObjective(String name, String criteria) { return new Objective(this); }
}
