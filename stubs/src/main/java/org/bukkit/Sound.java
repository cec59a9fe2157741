// Stand-in for the Bukkit API, not Bukkit itself.
package org.bukkit;

public enum Sound { BLOCK_NOTE_PLING, ENTITY_CHICKEN_AMBIENT, ENTITY_PLAYER_LEVELUP }
