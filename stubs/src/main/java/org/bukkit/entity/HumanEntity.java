/* Stand-in for Bukkit's org.bukkit.entity.HumanEntity (no Minecraft server here): what a crafting event names as its crafter. */
package org.bukkit.entity;

public interface HumanEntity {
}
