/* Stand-in for Bukkit's org.bukkit.command.Command (no Minecraft server here): the command that was typed. */
package org.bukkit.command;

public class Command {
}
