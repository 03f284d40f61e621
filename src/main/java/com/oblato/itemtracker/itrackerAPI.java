package com.oblato.itemtracker;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class itrackerAPI {
	
	/**
	 * Returns the 16-byte MD5 of the current time in milliseconds and nanoseconds, so two calls in
	 * the same millisecond return different bytes. The listeners store it as a base-36 number, at
	 * most 25 characters, which fits the char(30) itemid columns.
	 */
	public static byte[] getUniqueItemID() throws NoSuchAlgorithmException, UnsupportedEncodingException
	{
		String time = System.currentTimeMillis() + "," + System.nanoTime();
		byte[] bytesOfMessage = time.getBytes("UTF-8");
		MessageDigest md = MessageDigest.getInstance("MD5");
		return md.digest(bytesOfMessage);
	}
	
	/**
	 * Returns the item's "uniqid" tag, or null when it has none. The tag is read through the
	 * CraftItemStack of the running server's version package, as a server holds no other.
	 */
	public static String getUniqid(ItemStack item)
	{
		try {
			Object nmsitem = Class.forName(Bukkit.getServer().getClass().getPackage().getName() + ".inventory.CraftItemStack").getMethod("asNMSCopy", ItemStack.class).invoke(null, item);
			Object tag = nmsitem.getClass().getMethod("getTag").invoke(nmsitem);
			if(tag == null || !(Boolean) tag.getClass().getMethod("hasKey", String.class).invoke(tag, "uniqid"))
			{
				return null;
			}
			return (String) tag.getClass().getMethod("getString", String.class).invoke(tag, "uniqid");
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
	
	/**
	 * Returns before the row is written, so an itemExistsDatabase call right after may still
	 * return false. Insert failures, such as a duplicate itemid, are only printed.
	 */
	public static void insertNewItem(String itemid, String name, int mcitemid)
	{
	    Bukkit.getScheduler().runTaskAsynchronously(Main.getPlugin(), new Runnable() { //run database query asynchronously to prevent server lag
	    	public void run() {
				try (PreparedStatement ps = Main.getConn().prepareStatement("INSERT INTO itemtracker(itemid , itemname, mcitemid) VALUES(?, ?, ?);")) {
					ps.setString(1, itemid);
					ps.setString(2, (name == null) ? "" : name); //an item without a display name is stored with an empty name
					ps.setInt(3, mcitemid);
					ps.execute();
				} catch (SQLException e) {
					e.printStackTrace();
				}
	    	}
	    });
	}
	
	/**
	 * itemid is unique in itemtracker, so at most one row can match; any match returns true.
	 */
	public static boolean itemExistsDatabase(String id) throws SQLException
	{
		boolean exists = false; //boolean which says whether the requested md5 hashID exists in database
		PreparedStatement ps = Main.getConn().prepareStatement("SELECT * FROM itemtracker WHERE itemid = ?");
		ps.setString(1, id);
		ResultSet rs = ps.executeQuery();
		while(rs.next())
		{
			exists = true;
			break;
		}
		ps.close();
		return exists;
	}
	
	/**
	 * Returns null when no row matches. If the item has no log rows, its default empty actions
	 * list is kept.
	 */
	public static ItemConstructor getItemByID(String md5) throws SQLException
	{
		PreparedStatement ps = Main.getConn().prepareStatement("SELECT * FROM itemtracker WHERE itemid = ?");
		ps.setString(1, md5);
		ResultSet rs = ps.executeQuery();
		while(rs.next())
		{
			String itemid = rs.getString("itemid");
			String itemname = rs.getString("itemname");
			int mcitemid = rs.getInt("mcitemid");
			String timestamp = rs.getString("time");
			
			ItemConstructor item = new ItemConstructor(itemid, mcitemid, itemname, timestamp); //create the constructor for later usage (checking item action chain)
			List<ActionManager> actions = getActions(md5);
			if(!actions.isEmpty())
			{
				item.setActions(actions); //add the action chain to the construct if it's not empty (can query item without action history)
			}
			ps.close();
			return item;
		}
		ps.close();
		return null;	
	}
	
	public static List<ActionManager> getActions(String md5) throws SQLException //get all actions for the specified item
	{
		List<ActionManager> actions = new ArrayList<ActionManager>();
		PreparedStatement ps = Main.getConn().prepareStatement("SELECT * FROM itemtracker_logs WHERE itemid = ?");
		ps.setString(1, md5);
		ResultSet rs = ps.executeQuery();
		while(rs.next())
		{
			// The stored code becomes the configured label when read, so editing lang entries
			// changes the labels on old history too.
			String action = getActionName(rs.getInt("action"));
			String location = rs.getString("location");
			String player = rs.getString("player");
			String time = rs.getString("time");
			
			actions.add(new ActionManager(md5, action, location, player, time));
		}
		ps.close();
		return actions;
		
	}
	
	/**
	 * Returns 0 when no row matches. AUTO_INCREMENT ids start at 1, so 0 cannot be a real id.
	 */
	public static int getDatabaseId(String md5) throws SQLException
	{
		int id = 0;
		PreparedStatement ps = Main.getConn().prepareStatement("SELECT * FROM itemtracker WHERE itemid = ?");
		ps.setString(1, md5);
		ResultSet rs = ps.executeQuery();
		while(rs.next())
		{
			id = rs.getInt("id");
			break;
		}
		ps.close();
		return id;
	}
	
	/**
	 * Block coordinates are floored, e.g. world "world" at x 10.7, y 64.0, z -4.2 gives
	 * "world,10,64,-5".
	 */
	public static String convertLocation(Location loc)
	{
		String world = loc.getWorld().getName();
		int x = loc.getBlockX();
		int y = loc.getBlockY();
		int z = loc.getBlockZ();
		
		return world + "," + x + "," + y + "," + z;
	}
	
	/**
	 * loc and player are read on the async thread when the task runs, not when this method is
	 * called.
	 */
	public static void insertAction(String md5, int action, Location loc, Player player)
	{
	    Bukkit.getScheduler().runTaskAsynchronously(Main.getPlugin(), new Runnable() { //run database query asynchronously to prevent server lag
	    	public void run() {
	    	      try (PreparedStatement ps = Main.getConn().prepareStatement("INSERT INTO itemtracker_logs(itemid , action, location, player) VALUES(?, ?, ?, ?);")) {
					String location = convertLocation(loc);
					String name = player.getName();
					ps.setString(1, md5);
					ps.setInt(2, action);
					ps.setString(3, location);
					ps.setString(4, name);
					ps.execute();
					if(debug())
					{
						Main.getPlugin().getLogger().info("Action inserted.");
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
	    	}
	    });
	}
	
	public static boolean debug()
	{
		// Read from config on every call, so a config reload takes effect without a restart.
		return Main.getPlugin().getConfig().getBoolean("settings.debug");
	}

	/**
	 * 1 is drop, 2 is pickup and 3 is craft. Any other code maps to lang.actother.
	 */
	public static String getActionName(int number) 
	{
		String name;
		switch(number)
		{
		case 1:
			name = Main.getPlugin().getConfig().getString("lang.actdrop");
			break;
		case 2:
			name = Main.getPlugin().getConfig().getString("lang.actpickup");
			break;
		case 3:
			name = Main.getPlugin().getConfig().getString("lang.actcraft");
			break;
		default:
			name = Main.getPlugin().getConfig().getString("lang.actother");
			break;
		}
		return name;
	}
	
	public static void sendMSG(String string, Player player)
    {
		// replaceAll takes a regex; none of these patterns contain regex metacharacters, so each
		// matches literally.
		string = string.replaceAll("&0", ChatColor.BLACK + "");
		string = string.replaceAll("&1", ChatColor.DARK_BLUE + "");
		string = string.replaceAll("&2", ChatColor.DARK_GREEN + "");
		string = string.replaceAll("&3", ChatColor.DARK_AQUA + "");
		string = string.replaceAll("&4", ChatColor.DARK_RED + "");
		string = string.replaceAll("&5", ChatColor.DARK_PURPLE + "");
		string = string.replaceAll("&6", ChatColor.GOLD + "");
		string = string.replaceAll("&7", ChatColor.GRAY + "");
		string = string.replaceAll("&8", ChatColor.DARK_GRAY + "");
		string = string.replaceAll("&9", ChatColor.BLUE + "");
		string = string.replaceAll("&a", ChatColor.GREEN + "");
		string = string.replaceAll("&b", ChatColor.AQUA + "");
		string = string.replaceAll("&c", ChatColor.RED + "");
		string = string.replaceAll("&d", ChatColor.LIGHT_PURPLE + "");
		string = string.replaceAll("&e", ChatColor.YELLOW + "");
		string = string.replaceAll("&f", ChatColor.WHITE + "");
		string = string.replaceAll("&l", ChatColor.BOLD + "");
		string = string.replaceAll("&r", ChatColor.WHITE + "");
		
		player.sendMessage(string);
    }
	
	@SuppressWarnings("deprecation")
	public static boolean checkItemId(ItemStack item)
	{
		int id = item.getTypeId();
		List<String> listids = Main.getPlugin().getConfig().getStringList("items.idlist");
		String behaviour = Main.getPlugin().getConfig().getString("items.behaviour");
		
		if(behaviour.equalsIgnoreCase("whitelist"))
		{
			if(listids.contains("" + id)) //check if list of ids contains the id
			{
				return true;
			}
			return false;
		}
		else if(behaviour.equalsIgnoreCase("blacklist"))
		{
			if(!listids.contains("" + id))
			{
				return true;
			}
			return false;
		}
		return true;  //return true if config behaviour is invalid
	}
}
