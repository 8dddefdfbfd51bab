// Stand-in of the Bukkit server API (stubs/): only what LoginRank calls, written from its calls.
package org.bukkit.command;

public final class PluginCommand extends Command {
	private CommandExecutor executor;

	public PluginCommand(String name) {
		super(name);
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	/** Runs the command through its executor; false when it has none or the executor refused. */
	public boolean execute(CommandSender sender, String label, String[] args) {
		// A false result sends no usage message here, unlike Bukkit.
		return executor != null && executor.onCommand(sender, this, label, args);
	}
}
