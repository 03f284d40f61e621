/* Stand-in for Bukkit's org.bukkit.inventory.CraftingInventory (no Minecraft server here): slot 0 is the result, 1 to 9 the matrix. */
package org.bukkit.inventory;

public class CraftingInventory {
	private final ItemStack[] items = new ItemStack[10];

	public ItemStack getResult() {
		return items[0];
	}

	public void setItem(int index, ItemStack item) {
		items[index] = item;
	}
}
