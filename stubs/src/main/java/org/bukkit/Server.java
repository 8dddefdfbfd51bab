// Stand-in of the Bukkit server API (stubs/): only what LoginRank calls, written from its calls.
package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.plugin.PluginManager;

public interface Server {
	PluginManager getPluginManager();

	boolean dispatchCommand(CommandSender sender, String commandLine);

	int broadcastMessage(String message);

	ConsoleCommandSender getConsoleSender();
}
