// Stand-in for the Bukkit API, not Bukkit itself.
package org.bukkit.scoreboard;

public enum DisplaySlot { SIDEBAR }
