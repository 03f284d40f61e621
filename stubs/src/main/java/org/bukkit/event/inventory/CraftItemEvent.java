/* Stand-in for Bukkit's org.bukkit.event.inventory.CraftItemEvent (no Minecraft server here): a player takes a crafting result. */
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.CraftingInventory;

public class CraftItemEvent {
	private final HumanEntity whoClicked;
	private final CraftingInventory inventory;

	public CraftItemEvent(HumanEntity whoClicked, CraftingInventory inventory) {
		this.whoClicked = whoClicked;
		this.inventory = inventory;
	}

	public HumanEntity getWhoClicked() {
		return whoClicked;
	}

	public CraftingInventory getInventory() {
		return inventory;
	}
}
