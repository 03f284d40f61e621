/* Stand-in for the v1_10_R1 CraftBukkit item stack (no Minecraft server here): copies between Bukkit's and the server's stacks. */
package org.bukkit.craftbukkit.v1_10_R1.inventory;

import net.minecraft.server.v1_10_R1.ItemStack;

public class CraftItemStack {
	public static ItemStack asNMSCopy(org.bukkit.inventory.ItemStack item) {
		return new ItemStack(item);
	}

	public static org.bukkit.inventory.ItemStack asBukkitCopy(ItemStack item) {
		return item.asBukkitCopy();
	}
}
