/* Stand-in for the v1_9_R2 Minecraft server's item stack (no Minecraft server here). */
package net.minecraft.server.v1_9_R2;

import net.minecraft.server.ItemStackBase;

public class ItemStack extends ItemStackBase<NBTTagCompound> {
	public ItemStack(org.bukkit.inventory.ItemStack item) {
		super(item, new NBTTagCompound());
	}
}
