/*
 * Answers the info subcommand with a summary of the held item's tracking record rather than its
 * history. After the same empty-hand, missing-id and missing-row checks as the check command, it
 * prints the id, Minecraft type id, name, start time and the number of recorded actions.
 */
package com.oblato.itemtracker.cmds;

import com.oblato.itemtracker.CommandInterface;
import com.oblato.itemtracker.ItemConstructor;
import com.oblato.itemtracker.Main;
import com.oblato.itemtracker.itrackerAPI;

import java.sql.SQLException;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class infoCmd  implements CommandInterface {
	private Main plugin;
    public infoCmd(Main plugin) {
		this.plugin = plugin;
	}
	@Override
	public boolean onCommand(CommandSender sender, Command cmd,
			String commandLabel, String[] args) throws SQLException {
		// Only player senders work, since the cast throws ClassCastException for anyone else.
		Player player = (Player) sender;
		ItemStack item = player.getItemInHand();
		// Both null and AIR mean nothing is held.
		if (item==null || item.getType()==Material.AIR) {
			itrackerAPI.sendMSG(plugin.getConfig().getString("lang.prefix")+"You dont hold any item.", player);
			return true;
		}
		// The NBT tag is read from an NMS copy, so the held item itself is not changed.
		// Uses the same test for "tracked" as the check command: a tag holding "uniqid".
		String md5 = itrackerAPI.getUniqid(item);
		if(md5 == null) {
			itrackerAPI.sendMSG(plugin.getConfig().getString("lang.prefix")+"This item is not being tracked.", player);
			return true;
		}
		// The row check guards getItemByID, which is only reached for ids known to the database.
		if (!itrackerAPI.itemExistsDatabase(md5)) {
			itrackerAPI.sendMSG(plugin.getConfig().getString("lang.prefix")+"This item doesnt exist in database.", player);
			return true;
		}
		ItemConstructor itemc = itrackerAPI.getItemByID(md5);
		itrackerAPI.sendMSG(plugin.getConfig().getString("lang.prefix")+"----------------", player);
		itrackerAPI.sendMSG(plugin.getConfig().getString("lang.prefix")+"ItemID: &c"+itemc.getItemId(), player);
		itrackerAPI.sendMSG(plugin.getConfig().getString("lang.prefix")+"McItemId: &c"+itemc.getMcId(), player);
		itrackerAPI.sendMSG(plugin.getConfig().getString("lang.prefix")+"ItemName: "+itemc.getItemName(), player);
		itrackerAPI.sendMSG(plugin.getConfig().getString("lang.prefix")+"Tracking since: &c"+itemc.getTimeStamp(), player);
		// Only the size of the action list is shown; an item with no actions reports 0.
		itrackerAPI.sendMSG(plugin.getConfig().getString("lang.prefix")+"Total interactions: &c"+itemc.getActions().size(), player);
		return false;
	}

}
