/* Stand-in for the Minecraft server's item stack (no Minecraft server here), shared by the ItemStack of each version package: a copy of a Bukkit stack whose NBT tag goes back with asBukkitCopy. As a real server holds only its own version's classes, another version's are refused. */
package net.minecraft.server;

import org.bukkit.Bukkit;
import org.bukkit.Material;

public abstract class ItemStackBase<T extends NBTBase> {
	private final Material type;
	private final String displayName;
	private T tag;

	protected ItemStackBase(org.bukkit.inventory.ItemStack item, T tag) {
		String version = getClass().getPackage().getName().replace("net.minecraft.server.", "");
		if (!Bukkit.getServer().getClass().getPackage().getName().endsWith("." + version)) {
			throw new NoClassDefFoundError(getClass().getName().replace('.', '/'));
		}
		type = item.getType();
		displayName = item.getItemMeta() == null ? null : item.getItemMeta().getDisplayName();
		if (item.getTag() != null) {
			tag.values.putAll(item.getTag());
			this.tag = tag;
		}
	}

	public T getTag() {
		return tag;
	}

	public void setTag(T tag) {
		this.tag = tag;
	}

	public org.bukkit.inventory.ItemStack asBukkitCopy() {
		org.bukkit.inventory.ItemStack item = new org.bukkit.inventory.ItemStack(type, displayName);
		item.setTag(tag == null ? null : tag.values);
		return item;
	}
}
