/*
 * Answers the check subcommand for the item in the sender's hand. It reads the item's tracking id
 * with itrackerAPI.getUniqid and confirms a database record exists. It then loads that record as
 * an ItemConstructor and prints the id, name and start time, followed by one line per recorded
 * action. Each early exit sends a single prefixed message and returns true.
 */
package com.oblato.itemtracker.cmds;

import com.oblato.itemtracker.ActionManager;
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

public class checkCmd implements CommandInterface {
	private Main plugin;
    public checkCmd(Main plugin) {
		this.plugin = plugin;
	}
	@Override
	public boolean onCommand(CommandSender sender, Command cmd,
			String commandLabel, String[] args) throws SQLException {
		
		// The cast requires the sender to be a Player; any other sender throws ClassCastException
		// here.
		Player player = (Player) sender;
		ItemStack item = player.getItemInHand();
		// An empty hand can show up as null or as an AIR stack, so both are rejected.
		if (item==null || item.getType()==Material.AIR) {
			itrackerAPI.sendMSG(plugin.getConfig().getString("lang.prefix")+"You dont hold any item.", player);
			return true;
		}
		String md5 = itrackerAPI.getUniqid(item);
		if(md5 == null) {
			itrackerAPI.sendMSG(plugin.getConfig().getString("lang.prefix")+"This item is not being tracked.", player);
			return true;
		}
		// A tagged item can still lack a database row, so existence is checked before getItemByID
		// is called.
		if (!itrackerAPI.itemExistsDatabase(md5)) {
			itrackerAPI.sendMSG(plugin.getConfig().getString("lang.prefix")+"This item doesnt exist in database.", player);
			return true;
		}
		ItemConstructor itemc = itrackerAPI.getItemByID(md5);
		itrackerAPI.sendMSG(plugin.getConfig().getString("lang.prefix")+"----------------", player);
		itrackerAPI.sendMSG(plugin.getConfig().getString("lang.prefix")+"ItemID: &c"+itemc.getItemId(), player);
		itrackerAPI.sendMSG(plugin.getConfig().getString("lang.prefix")+"ItemName: "+itemc.getItemName(), player);
		itrackerAPI.sendMSG(plugin.getConfig().getString("lang.prefix")+"Tracking since: &c"+itemc.getTimeStamp(), player);
		itrackerAPI.sendMSG(plugin.getConfig().getString("lang.prefix")+"Interactions:", player);
		// With no actions, a single notice replaces the list and the loop is skipped.
		if (itemc.getActions().isEmpty()) {
			itrackerAPI.sendMSG(plugin.getConfig().getString("lang.prefix")+"No interactions yet fort that item.", player);
			return false;
		}
		for (ActionManager act : itemc.getActions()) {
			String action = act.getAction();
			String location = act.getLocation();
			String name = act.getPlayerName(); 
			String time = act.getTime();
			itrackerAPI.sendMSG(plugin.getConfig().getString("lang.prefix")+"Player:&c"+name+"&f Act:&c"+action+"&f Loc:&c"+location+"&f Time:&c"+time, player);
		}
		
		return false;
	}

}
