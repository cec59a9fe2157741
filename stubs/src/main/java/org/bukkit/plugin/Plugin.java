// Stand-in for the Bukkit API, not Bukkit itself.
package org.bukkit.plugin;

public interface Plugin {
}
