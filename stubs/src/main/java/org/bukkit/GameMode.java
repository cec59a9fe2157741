// Stand-in for the Bukkit API, not Bukkit itself.
package org.bukkit;

public enum GameMode { SURVIVAL, SPECTATOR }
