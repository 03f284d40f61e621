/*
 * Subcommand that refreshes the plug-in's configuration and answers the sender. Any getConfig call
 * after it reads the refreshed values.
 */
package com.oblato.itemtracker.cmds;

import com.oblato.itemtracker.CommandInterface;
import com.oblato.itemtracker.Main;
import com.oblato.itemtracker.itrackerAPI;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Reads config.yml from the data folder again.
 */
public class reloadCmd implements CommandInterface {
	private Main plugin;
    public reloadCmd(Main plugin) {
		this.plugin = plugin;
	}
	@Override
	public boolean onCommand(CommandSender sender, Command cmd,
			String commandLabel, String[] args) {
		Player player = (Player) sender;
		plugin.reloadConfig();
		// The prefix is read after reloadConfig, so an edited lang.prefix already shows in this
		// reply.
		itrackerAPI.sendMSG(plugin.getConfig().getString("lang.prefix")+"Config reloaded.", player);
		return true;
	}

}
