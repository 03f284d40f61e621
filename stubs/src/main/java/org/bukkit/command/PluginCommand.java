/* Stand-in for Bukkit's org.bukkit.command.PluginCommand (no Minecraft server here): a command of plugin.yml and the executor the plug-in sets for it. */
package org.bukkit.command;

public class PluginCommand extends Command {
	private CommandExecutor executor;

	public CommandExecutor getExecutor() {
		return executor;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}
}
