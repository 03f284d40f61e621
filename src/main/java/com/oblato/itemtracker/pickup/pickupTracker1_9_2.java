/*
 * Records players picking up dropped items in the tracker's database. The handler filters by
 * config switches and item checks, then moves the stack into the server's internal form so its tag
 * can be read. A stack with a "uniqid" tag is looked up and either gets a new action or is
 * registered; a stack without one gets a new id and is registered. The tagged copy then replaces
 * the stack on the ground entity.
 */
package com.oblato.itemtracker.pickup;

import com.oblato.itemtracker.ItemConstructor;
import com.oblato.itemtracker.Main;
import com.oblato.itemtracker.itrackerAPI;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.NoSuchAlgorithmException;
import java.sql.SQLException;

import net.minecraft.server.v1_9_R2.NBTTagCompound;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_9_R2.inventory.CraftItemStack;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.ItemStack;

public class pickupTracker1_9_2 implements Listener
{
	
	
	/**
	 * Each early return leaves the pickup unrecorded and the stack untouched; the event itself is
	 * never cancelled.
	 */
	@EventHandler
	public void PickupItem(PlayerPickupItemEvent e) throws NoSuchAlgorithmException, UnsupportedEncodingException, SQLException
	{
		//Init veriables
		if(!Main.getPlugin().getConfig().getBoolean("settings.actions.pickup"))
		{
			return;
		}
		
		Player player = e.getPlayer();
		Item entityitem = e.getItem();
		ItemStack item = e.getItem().getItemStack();
		
		if(item == null || item.getType() == Material.AIR)
		{
			/*
			 * Skip empty items
			 */
			return;
		}
		if(itrackerAPI.checkItemId(item) == false)
		{
			return;
		}
		if(Main.getPlugin().getConfig().getBoolean("settings.onlycustomitems"))
		{
			if(item.getItemMeta() == null || item.getItemMeta().getDisplayName() == null)
			{
				return;
			}
		}
		// When this setting is on, any item whose max stack size is not 1, such as stone at 64, is
		// ignored.
		if(Main.getPlugin().getConfig().getBoolean("settings.disableunstackitems") && item.getMaxStackSize() != 1)
		{
			return;
		}
		
		
		net.minecraft.server.v1_9_R2.ItemStack nmsitem = CraftItemStack.asNMSCopy(item);
		

		//force convert nbt data
		item = CraftItemStack.asBukkitCopy(nmsitem);
		nmsitem = CraftItemStack.asNMSCopy(item);
		
		
		if(nmsitem.getTag() != null && nmsitem.getTag().hasKey("uniqid"))
		{
			String md5 = nmsitem.getTag().getString("uniqid");
			if(itrackerAPI.itemExistsDatabase(md5))
			{
				ItemConstructor itemc = itrackerAPI.getItemByID(md5);
				int size = itemc.getActions().size();
				
				// A known item gets a new action only when its history is non-empty and its last
				// entry names a different player, so one player picking it up again and again adds
				// no further entries.
				if(!itemc.getActions().isEmpty() && !itemc.getActions().get(size - 1).getPlayerName().equals(player.getName()))
				{
					itrackerAPI.insertAction(itemc.getItemId(), 2, player.getLocation(), player);
				}
			}
			else
			{
				//Create new item.
				itrackerAPI.insertNewItem(md5, item.getItemMeta().getDisplayName(), item.getTypeId());
				itrackerAPI.insertAction(md5, 2, player.getLocation(), player);
				
				if(itrackerAPI.debug())
				{
					Main.getPlugin().getLogger().info("Item wasnt found...");
					Main.getPlugin().getLogger().info("New item insertred md5: " + md5);
				}
			}
		}
		else
		{
			NBTTagCompound comp = nmsitem.getTag();
			
			if(comp == null)
			{
				comp = new NBTTagCompound();
			}
			
			// The id bytes are read as a positive number and written in base 36, using only digits
			// and lowercase letters.
			String md5 = new BigInteger(1, itrackerAPI.getUniqueItemID()).toString(36);
			comp.setString("uniqid", md5);
			
			nmsitem.setTag(comp);
			
			itrackerAPI.insertNewItem(md5, item.getItemMeta().getDisplayName(), item.getTypeId());
			itrackerAPI.insertAction(md5, 2, player.getLocation(), player);
			
			if(itrackerAPI.debug())
			{
				Main.getPlugin().getLogger().info("New item insertred md5: " + md5);
			}
		}
		
		//convert to bukkit api item
		item = CraftItemStack.asBukkitCopy(nmsitem);
		
		// Without this write the id would exist only in the database, and the next pickup of this
		// entity would find no tag.
		entityitem.setItemStack(item);
	}

}
