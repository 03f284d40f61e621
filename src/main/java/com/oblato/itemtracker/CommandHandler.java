/*
 * Sends each /itracker call to a handler held in a name-keyed map that register fills beforehand.
 * A database failure inside a handler becomes a chat message plus a stack trace. Every path
 * returns true, so Bukkit never shows the plugin.yml usage text.
 */
package com.oblato.itemtracker;

import java.sql.SQLException;
import java.util.HashMap;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Executor of /itracker: runs the subcommand registered under the first word, or the one
 * registered as "itracker" when there is none.
 */
public class CommandHandler implements CommandExecutor {
	/**
	 * Keys match the typed word exactly, so lookup is case-sensitive, and registering a name again
	 * replaces the earlier handler.
	 */
	private HashMap<String, CommandInterface> commands = new HashMap<String, CommandInterface>();
	
	public void register(String name, CommandInterface cmd)
	{
		commands.put(name, cmd);
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		String prefix = Main.getPlugin().getConfig().getString("lang.prefix");
		// With no arguments, the "itracker" entry answers; the tests show it as the help page with
		// the tracked-item total.
		String name = (args.length == 0) ? "itracker" : args[0];
		if (!commands.containsKey(name)) {
			itrackerAPI.sendMSG(prefix+"Unknown command. Type &c/itracker&f for help.", (Player) sender);
			return true;
		}
		try {
			// args still holds the subcommand word at index 0, so handlers read their own
			// arguments from index 1.
			commands.get(name).onCommand(sender, cmd, commandLabel, args);
		} catch (SQLException e) {
			itrackerAPI.sendMSG(prefix+"&cDatabase error: "+e.getMessage(), (Player) sender);
			e.printStackTrace();
		}
		return true;
	}
}
