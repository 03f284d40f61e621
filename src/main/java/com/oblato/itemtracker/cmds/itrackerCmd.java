/*
 * Prints the help screen for the plugin's subcommands together with a count of all rows in the
 * itemtracker table, read through Main's shared connection.
 */
package com.oblato.itemtracker.cmds;

import com.oblato.itemtracker.CommandInterface;
import com.oblato.itemtracker.Main;
import com.oblato.itemtracker.itrackerAPI;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class itrackerCmd implements CommandInterface {
	private Main plugin;
    public itrackerCmd(Main plugin) {
		this.plugin = plugin;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd,
			String commandLabel, String[] args) throws SQLException {
		Player player = (Player) sender;
		// The row count comes from moving the cursor to the last row and reading its number, so
		// for 5 rows last() lands on row 5 and rows becomes 5; an empty table makes last() return
		// false and rows stays 0.
		ResultSet rs = Main.getConn().prepareStatement("SELECT * FROM itemtracker").executeQuery();
		int rows = 0;
		if (rs.last()) {
			rows = rs.getRow();
		}
		// Closing the statement also closes its result set, which is why the count is taken first.
		rs.getStatement().close();
		itrackerAPI.sendMSG(plugin.getConfig().getString("lang.prefix")+"=========&l[&a&lItemTracker&f&l]&r=========", player);
		itrackerAPI.sendMSG(plugin.getConfig().getString("lang.prefix")+"&c/itracker check&f- Check history of an item.", player);
		itrackerAPI.sendMSG(plugin.getConfig().getString("lang.prefix")+"&c/itracker info&f- Shows information about an item.", player);
		itrackerAPI.sendMSG(plugin.getConfig().getString("lang.prefix")+"&c/itracker reload&f- Reloads config.", player);
		itrackerAPI.sendMSG(plugin.getConfig().getString("lang.prefix")+"&aTotal items tracked: &c"+rows, player);
		itrackerAPI.sendMSG(plugin.getConfig().getString("lang.prefix")+"=========&l[&a&lItemTracker&f&l]&r=========", player);
		return false;
	}

}
