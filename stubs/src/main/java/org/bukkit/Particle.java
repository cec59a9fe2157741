// Stand-in for the Bukkit API, not Bukkit itself.
package org.bukkit;

public enum Particle { SNOWBALL, REDSTONE, SPELL_WITCH, VILLAGER_HAPPY, FIREWORKS_SPARK, SPELL_MOB, FLAME, CLOUD }
