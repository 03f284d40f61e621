/*
 * Stamps a "uniqid" string into the NBT of items players drop and logs each drop through
 * itrackerAPI as action code 1. Config and item filters run first. The stack is then copied to
 * internal form, and the id is looked up or generated on that copy. Database rows are written
 * under the id, and the copy replaces the entity's stack so the id persists in the world.
 */
package com.oblato.itemtracker.droptracker;

import com.oblato.itemtracker.ItemConstructor;
import com.oblato.itemtracker.Main;
import com.oblato.itemtracker.itrackerAPI;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.NoSuchAlgorithmException;
import java.sql.SQLException;

import net.minecraft.server.v1_10_R1.NBTTagCompound;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_10_R1.inventory.CraftItemStack;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.inventory.ItemStack;

public class dropTracker1_10 implements Listener {
    
    @EventHandler
    public void onItemDrop(PlayerDropItemEvent e) throws NoSuchAlgorithmException, UnsupportedEncodingException, SQLException{
    	if (!Main.getPlugin().getConfig().getBoolean("settings.actions.drop")) return;
        Player player = e.getPlayer();
        Item entityitem = e.getItemDrop();
        ItemStack item = e.getItemDrop().getItemStack();
        if(item == null || item.getType() == Material.AIR) return;
    	if(!itrackerAPI.checkItemId(item)) return;
        // When onlycustomitems is set, items without meta or without a display name are skipped.
        if(Main.getPlugin().getConfig().getBoolean("settings.onlycustomitems") && (item.getItemMeta() == null || item.getItemMeta().getDisplayName() == null)) return;
        // When disableunstackitems is set, any item that can stack beyond 1 is skipped.
        if(Main.getPlugin().getConfig().getBoolean("settings.disableunstackitems") && item.getMaxStackSize() != 1) return;
        // The tag is read and changed on this copy; the entity only sees it after setItemStack
        // below.
        net.minecraft.server.v1_10_R1.ItemStack nmsitem = CraftItemStack.asNMSCopy(item);
        if(nmsitem.getTag() != null && nmsitem.getTag().hasKey("uniqid")){
            String md5 = nmsitem.getTag().getString("uniqid");
            if(itrackerAPI.itemExistsDatabase(md5)){
                ItemConstructor itemc = itrackerAPI.getItemByID(md5);
                int size = itemc.getActions().size();
                if(!itemc.getActions().isEmpty()){
                    // Repeat actions by the same holder add nothing. With player A as the newest
                    // entry, a drop by A writes no row and a drop by B writes one. An empty
                    // history also writes nothing.
                    if(!itemc.getActions().get(size - 1).getPlayerName().equals(player.getName())){
                        itrackerAPI.insertAction(itemc.getItemId(), 1 , player.getLocation(), player);
                    }
                }
            } else {
                itrackerAPI.insertNewItem(md5, item.getItemMeta().getDisplayName(), item.getTypeId());
                itrackerAPI.insertAction(md5, 1 , player.getLocation(), player);
                if(itrackerAPI.debug()){
                	Main.getPlugin().getLogger().info("Item wasnt found...");
                    Main.getPlugin().getLogger().info("New item insertred md5: " + md5);
                }
            }
        } else {
            NBTTagCompound comp = nmsitem.getTag();
            if(comp == null)
                comp = new NBTTagCompound();
            // Signum 1 makes the bytes an unsigned value before base-36 output, so a single 0xFF
            // byte gives 255, written "73", not a negative number.
            String md5 = new BigInteger(1, itrackerAPI.getUniqueItemID()).toString(36);
            comp.setString("uniqid", md5);
            nmsitem.setTag(comp);
            itrackerAPI.insertNewItem(md5, item.getItemMeta().getDisplayName(), item.getTypeId());
            itrackerAPI.insertAction(md5, 1, player.getLocation(), player);
            if(itrackerAPI.debug()){
                Main.getPlugin().getLogger().info("New item insertred md5: " + md5);
            }
        }
        item = CraftItemStack.asBukkitCopy(nmsitem);
        entityitem.setItemStack(item);
    }

}
