// Stand-in of the Bukkit server API (stubs/): only what LoginRank calls, written from its calls.
package org.bukkit.command;

public abstract class Command {
	private final String name;

	protected Command(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
