/*
 * Same signature as Bukkit's command callback, except that an implementation may let SQLException
 * propagate.
 */
package com.oblato.itemtracker;

import java.sql.SQLException;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public interface CommandInterface {
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) throws SQLException;
}
