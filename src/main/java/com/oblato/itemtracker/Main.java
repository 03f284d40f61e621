/*
 * Plugin entry point that loads config.yml, builds a MySQL JDBC URL from the connect section and
 * registers the drop, pickup and craft listeners matching the server's version package. It then
 * registers the subcommands, opens one connection and creates both tables. The plugin instance and
 * the connection are kept in static fields, so itrackerAPI's static helpers reach them through
 * getPlugin and getConn.
 */
package com.oblato.itemtracker;

import com.oblato.itemtracker.cmds.checkCmd;
import com.oblato.itemtracker.cmds.infoCmd;
import com.oblato.itemtracker.cmds.itrackerCmd;
import com.oblato.itemtracker.cmds.reloadCmd;
import com.oblato.itemtracker.craft.craftTracker;
import com.oblato.itemtracker.craft.craftTracker1_10;
import com.oblato.itemtracker.craft.craftTracker1_9_2;
import com.oblato.itemtracker.droptracker.dropTracker;
import com.oblato.itemtracker.droptracker.dropTracker1_10;
import com.oblato.itemtracker.droptracker.dropTracker1_9_2;
import com.oblato.itemtracker.pickup.pickupTracker;
import com.oblato.itemtracker.pickup.pickupTracker1_10;
import com.oblato.itemtracker.pickup.pickupTracker1_9_2;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	Logger log;
	/**
	 * Set only after the version check passes, so it stays null if the plugin disabled itself
	 * there.
	 */
	private static Main plugin;
	private String user;
	private String pass;
	private String url;
	/**
	 * One connection is shared by every query, including the asynchronous inserts; onDisable
	 * closes it.
	 */
	private static Connection conn;
	
	private void registerCommands()
	{
		// The four command objects are keyed by name in one handler, and only that handler is set
		// as executor of the itracker command.
		CommandHandler handler = new CommandHandler();
		handler.register("itracker", new itrackerCmd(this)); //dynamic cmd execution
		handler.register("check", new checkCmd(this));
		handler.register("info", new infoCmd(this));
		handler.register("reload", new reloadCmd(this));
		getCommand("itracker").setExecutor(handler);
	}
	
	@Override
	public void onEnable()
	{
		log = getLogger();

		// Keys missing from the user's file take the bundled defaults; saveDefaultConfig writes
		// the bundled file only when none exists yet.
		getConfig().options().copyDefaults(true);
		saveDefaultConfig();
		
		user = getConfig().getString("connect.Username");
		pass = getConfig().getString("connect.Pass");
		url = "jdbc:mysql://" + getConfig().getString("connect.Host") + ":" + getConfig().getInt("connect.Port") + "/" + getConfig().getString("connect.Database");
		
		//server version compatibility check
		if(!setupActions()){
			getLogger().severe("Failed to setup Actions!");
			getLogger().severe("Server version is not compatible with ItemTracker!");
			Bukkit.getPluginManager().disablePlugin(this); //disable the plugin if compatibility check fails
			return;
		}
		
		registerCommands();
		plugin = this;
		getLogger().info("Connecting to database...");
		// A failed connection is only logged. The plugin stays enabled, and conn is not set by
		// this start.
		try {
			connect();
			createTables(); //create tables in the database if they don't exist
	    } catch (SQLException e1) {
	    	getLogger().severe("Could not connect to the database.");
	    	getLogger().severe("Please configure your connection to MYSQL properly in config.yml and restart your server.");
	        e1.printStackTrace();
	    }
		getLogger().info("Enabled.");
	}
	
	public void connect() throws SQLException
	{
		conn = DriverManager.getConnection(url, user, pass);
	}
	
	@Override
	public void onDisable()
	{
		try {
			if (conn != null) {
				conn.close(); //close the database connection
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		getLogger().info("Disabled.");
	}
	
	public void createTables() throws SQLException
	{
		// itemid is unique, so each tracking id has one row. time defaults to the insert time,
		// which is why insertNewItem leaves it out.
		conn.prepareStatement("CREATE TABLE IF NOT EXISTS `itemtracker` (`id` mediumint(9) NOT NULL AUTO_INCREMENT,`itemid` char(30) CHARACTER SET utf8 COLLATE utf8_czech_ci NOT NULL,`itemname` varchar(50) NOT NULL,`mcitemid` int(10) NOT NULL,`time` timestamp NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,PRIMARY KEY (`id`),UNIQUE KEY `itemid` (`itemid`)) ENGINE=MyISAM  DEFAULT CHARSET=latin1 ;").execute();
		// Rows are not unique per item: getActions reads every row for an id. action holds the
		// code that getActionName maps: 1 drop, 2 pickup, 3 craft, anything else other.
		conn.prepareStatement("CREATE TABLE IF NOT EXISTS `itemtracker_logs` (`id` mediumint(9) NOT NULL AUTO_INCREMENT,`itemid` char(30) NOT NULL,`action` int(5) NOT NULL,`location` varchar(50) NOT NULL,`player` varchar(30) NOT NULL,`time` timestamp NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,PRIMARY KEY (`id`)) ENGINE=MyISAM  DEFAULT CHARSET=latin1;").execute();
	}

	public static JavaPlugin getPlugin() {
		return plugin;
	}
	
	public static Connection getConn()
	{
		return conn;
	}
	
	private boolean setupActions() 
	{
        String version;
        
        try 
        {
            // For the package org.bukkit.craftbukkit.v1_10_R1, the dots become commas and element
            // 3 is v1_10_R1. A package with fewer than four parts throws, and the server is
            // treated as incompatible.
            version = Bukkit.getServer().getClass().getPackage().getName().replace(".", ",").split(",")[3];
        } catch (final ArrayIndexOutOfBoundsException whatVersionAreYouUsingException) {
            return false;
        }
        
        getLogger().info("Server version " + version);
        // Each listed version gets its own listener set. Any other string registers no listener
        // but still returns true, so the plugin stays enabled.
        if (version.equals("v1_9_R1")) {
            getServer().getPluginManager().registerEvents(new dropTracker(), this);
            getServer().getPluginManager().registerEvents(new pickupTracker(), this);
            getServer().getPluginManager().registerEvents(new craftTracker(), this);
        } else if (version.equals("v1_9_R2")) {
        	getServer().getPluginManager().registerEvents(new dropTracker1_9_2(), this);
            getServer().getPluginManager().registerEvents(new pickupTracker1_9_2(), this);
            getServer().getPluginManager().registerEvents(new craftTracker1_9_2(), this);
        } else if (version.equals("v1_10_R1")) {
        	getServer().getPluginManager().registerEvents(new dropTracker1_10(), this);
            getServer().getPluginManager().registerEvents(new pickupTracker1_10(), this);
            getServer().getPluginManager().registerEvents(new craftTracker1_10(), this);
        }
        
        return true;
    }
}
