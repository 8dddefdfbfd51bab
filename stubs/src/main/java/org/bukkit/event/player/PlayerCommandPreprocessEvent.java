// Stand-in of the Bukkit server API (stubs/): only what LoginRank calls, written from its calls.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** A player typed a line that begins with "/"; the message keeps the "/". */
public class PlayerCommandPreprocessEvent {
	private final Player player;
	private final String message;
	private boolean cancelled;

	public PlayerCommandPreprocessEvent(Player player, String message) {
		this.player = player;
		this.message = message;
	}

	public Player getPlayer() {
		return player;
	}

	public String getMessage() {
		return message;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		this.cancelled = cancel;
	}
}
