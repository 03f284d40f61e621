/* Stand-in for Bukkit's org.bukkit.Material (no Minecraft server here): a handful of items with their numeric ids and max stack sizes. */
package org.bukkit;

public enum Material {
	AIR(0, 0), STONE(1, 64), DIAMOND(264, 64), IRON_SWORD(267, 1), DIAMOND_SWORD(276, 1), STICK(280, 64);

	private final int id;
	private final int maxStackSize;

	Material(int id, int maxStackSize) {
		this.id = id;
		this.maxStackSize = maxStackSize;
	}

	public int getId() {
		return id;
	}

	public int getMaxStackSize() {
		return maxStackSize;
	}
}
