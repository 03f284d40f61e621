/*
 * Read-only record of one itemtracker_logs row, built by getActions. It holds the item id, the
 * action already turned into its configured name by getActionName, the location string, the player
 * name and the time.
 */
package com.oblato.itemtracker;

public class ActionManager 
{
	private String itemid;
	private String action;
	private String location;
	private String player;
	private String time;
	
	public ActionManager(String md5, String action, String location, String player, String time) {
		super();
		this.itemid = md5;
		this.action = action;
		this.location = location;
		this.player = player;
		this.time = time;
	}
	
	public String getMd5()
	{
		return itemid;
	}
	
	public String getAction()
	{
		return action;
	}
	
	public String getLocation()
	{
		return location;
	}
	
	public String getPlayerName()
	{
		return player;
	}
	
	public String getTime()
	{
		return time;
	}
}
