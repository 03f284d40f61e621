/* Stand-in for the v1_9_R2 CraftBukkit item stack (no Minecraft server here): copies between Bukkit's and the server's stacks. */
package org.bukkit.craftbukkit.v1_9_R2.inventory;

import net.minecraft.server.v1_9_R2.ItemStack;

public class CraftItemStack {
	public static ItemStack asNMSCopy(org.bukkit.inventory.ItemStack item) {
		return new ItemStack(item);
	}

	public static org.bukkit.inventory.ItemStack asBukkitCopy(ItemStack item) {
		return item.asBukkitCopy();
	}
}
