/* Stand-in for Bukkit's org.bukkit.entity.Player (no Minecraft server here): a name, a place, the stack in hand, and messages printed with the player's name. */
package org.bukkit.entity;

import java.io.PrintStream;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;

public class Player implements HumanEntity, CommandSender {
	private final String name;
	private final PrintStream out;
	private Location location;
	private ItemStack itemInHand = new ItemStack(Material.AIR);

	public Player(String name, Location location, PrintStream out) {
		this.name = name;
		this.location = location;
		this.out = out;
	}

	public String getName() {
		return name;
	}

	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public ItemStack getItemInHand() {
		return itemInHand;
	}

	public void setItemInHand(ItemStack item) {
		itemInHand = item;
	}

	@Override
	public void sendMessage(String message) {
		out.println("[to " + name + "] " + message);
	}
}
