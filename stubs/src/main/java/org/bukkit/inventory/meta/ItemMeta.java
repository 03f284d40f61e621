/* Stand-in for Bukkit's org.bukkit.inventory.meta.ItemMeta (no Minecraft server here): the display name, null for an item without one. */
package org.bukkit.inventory.meta;

public class ItemMeta {
	private final String displayName;

	public ItemMeta(String displayName) {
		this.displayName = displayName;
	}

	public String getDisplayName() {
		return displayName;
	}
}
