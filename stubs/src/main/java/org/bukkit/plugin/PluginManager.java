// Stand-in of the Bukkit server API (stubs/): only what LoginRank calls, written from its calls.
package org.bukkit.plugin;

import org.bukkit.event.Listener;

public interface PluginManager {
	/** Registers each @EventHandler method of the listener for the event type it takes. */
	void registerEvents(Listener listener, Plugin plugin);
}
