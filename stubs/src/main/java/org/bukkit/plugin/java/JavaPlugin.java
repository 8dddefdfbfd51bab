// Stand-in of the Bukkit server API (stubs/): only what LoginRank calls, written from its calls.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
	private Server server;
	private PluginDescriptionFile description;
	private File dataFolder;
	private FileConfiguration config;
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private static boolean loading;

	/** As on a real server, only the plugin loader creates a plugin, once for the jar's main class. */
	protected JavaPlugin() {
		if (!loading) {
			throw new IllegalStateException(getClass().getName() + " is not the main class that the server is loading");
		}
		loading = false;
	}

	/** Called by the server just before it creates the main class that plugin.yml names. */
	public static void loading() {
		loading = true;
	}

	/** Called by the server that created this plugin from the main class its plugin.yml names. */
	public final void init(Server server, PluginDescriptionFile description, File dataFolder) {
		this.server = server;
		this.description = description;
		this.dataFolder = dataFolder;
		for (String name : description.getCommands()) {
			commands.put(name, new PluginCommand(name));
		}
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public Server getServer() {
		return server;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	/** The data folder's config.yml, loaded on the first call and kept; no defaults are merged in. */
	public FileConfiguration getConfig() {
		if (config == null) {
			config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
		}
		return config;
	}

	/** A file bundled with the plugin, or null. */
	public InputStream getResource(String filename) {
		return getClass().getClassLoader().getResourceAsStream(filename);
	}

	/** A command of this plugin's plugin.yml, or null. */
	public PluginCommand getCommand(String name) {
		// Looked up by exact name here; Bukkit's getCommand also finds it in other letter case.
		return commands.get(name);
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}
}
