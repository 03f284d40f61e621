/*
 * On a craft with craft tracking on, gives the result a new id stored as the "uniqid" string of
 * its NBT tag. It saves the item and an action for the crafter through itrackerAPI, then puts the
 * tagged copy into slot 0 of the crafting inventory, using the v1_9_R1 server classes.
 */
package com.oblato.itemtracker.craft;

import com.oblato.itemtracker.Main;
import com.oblato.itemtracker.itrackerAPI;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.NoSuchAlgorithmException;

import net.minecraft.server.v1_9_R1.NBTTagCompound;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_9_R1.inventory.CraftItemStack;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.inventory.ItemStack;

public class craftTracker implements Listener {
	
	@SuppressWarnings("deprecation")
	@EventHandler
	public void onItemCraft(CraftItemEvent e) throws NoSuchAlgorithmException, UnsupportedEncodingException {
		
       if (!Main.getPlugin().getConfig().getBoolean("settings.actions.craft")) return;
		Player player = (Player) e.getWhoClicked();
		ItemStack item = e.getInventory().getResult();
		if (item==null || item.getType()==Material.AIR) {
	       return;
        }
		if (!itrackerAPI.checkItemId(item)) return;
		if (Main.getPlugin().getConfig().getBoolean("settings.onlycustomitems") && (item.getItemMeta()==null || item.getItemMeta().getDisplayName()==null)) return;
		
		// When enabled, only unstackable items are tracked
		if (Main.getPlugin().getConfig().getBoolean("settings.disableunstackitems")) {
			if (item.getMaxStackSize() != 1) return;
		}
		// asNMSCopy returns a copy, so the tag is set on it and the result is only changed when
		// the copy is written back at the end.
		net.minecraft.server.v1_9_R1.ItemStack nmsitem = CraftItemStack.asNMSCopy(item);
		
		//Tag setting
        NBTTagCompound comp = (nmsitem.getTag()==null) ? new NBTTagCompound() : nmsitem.getTag();
		// The random bytes are read as a non-negative number and written in base 36; bytes 0x01
		// 0x00 give 256, which becomes "74".
		String md5 = new BigInteger(1, itrackerAPI.getUniqueItemID()).toString(36);
		comp.setString("uniqid", md5);
		nmsitem.setTag(comp);
		//setting tag end
		
		itrackerAPI.insertNewItem(md5, item.getItemMeta().getDisplayName(),item.getTypeId());
		itrackerAPI.insertAction(md5, 3, player.getLocation(), player);

		if (itrackerAPI.debug()) Main.getPlugin().getLogger().info("New item insertred md5: "+ md5);
			// The if above covers only the log line; this runs on every call.
			item = CraftItemStack.asBukkitCopy(nmsitem);
		e.getInventory().setItem(0, item);
	}

}
