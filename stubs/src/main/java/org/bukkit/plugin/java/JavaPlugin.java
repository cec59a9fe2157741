// Stand-in for the Bukkit API, not Bukkit itself.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public class JavaPlugin implements Plugin {
	/** Set by the server from plugin.yml before onEnable. */
	public String name;
	public File dataFolder;
	public final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private FileConfiguration config;
	private Logger logger;

	public void onEnable() {}
	public void onDisable() {}

	public Server getServer() { return Bukkit.getServer(); }
	public PluginCommand getCommand(String name) { return commands.get(name); }

	/** plugins/NAME/config.yml, read on first use. */
	public FileConfiguration getConfig() {
		// No defaults are taken from the jar's config.yml, as Bukkit does.
		if (config == null) {
			config = new FileConfiguration(new File(dataFolder, "config.yml"));
		}
		return config;
	}

	public void saveConfig() { getConfig().save(); }

	/** Logs to the console as "[log] LEVEL: message". */
	public Logger getLogger() {
		if (logger == null) {
			// Messages carry no plugin name, unlike Bukkit's logger, which prefixes it.
			logger = Logger.getAnonymousLogger();
			logger.setUseParentHandlers(false);
			logger.addHandler(new Handler() {
				public void publish(LogRecord r) { Bukkit.getServer().print("log", r.getLevel() + ": " + r.getMessage()); }
				public void flush() {}
				public void close() {}
			});
		}
		return logger;
	}
}
