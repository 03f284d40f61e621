/* Stand-in for Bukkit's org.bukkit.inventory.ItemStack (no Minecraft server here): a type, a display name and the NBT data that the version packages' CraftItemStack copies in and out. */
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
	private final Material type;
	private final String displayName;
	private Map<String, String> tag;

	public ItemStack(Material type) {
		this(type, null);
	}

	public ItemStack(Material type, String displayName) {
		this.type = type;
		this.displayName = displayName;
	}

	public Material getType() {
		return type;
	}

	public int getTypeId() {
		return type.getId();
	}

	public int getMaxStackSize() {
		return type.getMaxStackSize();
	}

	public ItemMeta getItemMeta() {
		return type == Material.AIR ? null : new ItemMeta(displayName);
	}

	/** The stack's NBT data, or null when it has none. */
	public Map<String, String> getTag() {
		return tag;
	}

	public void setTag(Map<String, String> tag) {
		this.tag = tag == null ? null : new HashMap<String, String>(tag);
	}
}
