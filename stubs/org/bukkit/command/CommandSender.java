// Stand-in for the Bukkit API.
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);

	// Only the console: players are no operators.
	default boolean hasPermission(String name) {
		return this instanceof ConsoleCommandSender;
	}
}
