/* Stand-in for Bukkit's org.bukkit.command.CommandSender (no Minecraft server here). */
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);
}
