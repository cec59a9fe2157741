// Stand-in for the Bukkit API, not Bukkit itself.
package org.bukkit.entity;

public class Chicken extends Entity {
}
