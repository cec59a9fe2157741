// Stand-in for the Bukkit API, not Bukkit itself.
package org.bukkit.command;

public interface CommandSender {
	String getName();
	boolean isOp();
	void sendMessage(String message);
}
