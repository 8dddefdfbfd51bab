// Stand-in of the Bukkit server API (stubs/): only what LoginRank calls, written from its calls.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
