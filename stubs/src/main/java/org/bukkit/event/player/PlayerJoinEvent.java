// Stand-in of the Bukkit server API (stubs/): only what LoginRank calls, written from its calls.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerJoinEvent {
	private final Player player;

	public PlayerJoinEvent(Player player) {
		this.player = player;
	}

	public Player getPlayer() {
		return player;
	}
}
