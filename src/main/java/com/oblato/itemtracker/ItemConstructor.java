/*
 * Holds one itemtracker row (tracking id, Minecraft type id, name, creation time) together with
 * its action history. getItemByID builds it and attaches the list from getActions only when that
 * list is non-empty.
 */
package com.oblato.itemtracker;

import java.util.ArrayList;
import java.util.List;

public class ItemConstructor 
{
	private int mcitemid;
	private String itemid;
	private String itemname;
	private String timestamp;
	/**
	 * Starts as an empty list, so an item with no logged actions still returns a usable list.
	 * setActions replaces it with the caller's list rather than adding to it.
	 */
	List<ActionManager> actions = new ArrayList<ActionManager>();
	
	public ItemConstructor(String itemid, int mcitemid, String itemname, String timestamp) {
		super();
		this.mcitemid = mcitemid;
		this.itemid = itemid;
		this.itemname = itemname;
		this.timestamp = timestamp;
	}
	
	public String getItemId()
	{
		return itemid;
	}
	
	public int getMcId()
	{
		return mcitemid;
	}
	
	public String getItemName()
	{
		return itemname;
	}
	
	public String getTimeStamp()
	{
		return timestamp;
	}
	
	public List<ActionManager> getActions()
	{
		return actions;
	}
	
	public void setItemId(String itemid)
	{
		this.itemid = itemid;
	}
	
	public void setMcId(int id)
	{
		this.mcitemid = id;
	}
	
	public void setItemName(String name)
	{
		this.itemname = name;
	}
	
	public void setActions(List<ActionManager> actions)
	{
		this.actions = actions;
	}
}
