// Stand-in of the Bukkit server API (stubs/): only what LoginRank calls, written from its calls.
package org.bukkit;

public final class Bukkit {
	static Server server;

	public static Server getServer() {
		return server;
	}
}
