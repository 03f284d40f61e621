/* Stand-in for Bukkit's org.bukkit.event.player.PlayerDropItemEvent (no Minecraft server here): a player drops the stack in hand. */
package org.bukkit.event.player;

import org.bukkit.entity.Item;
import org.bukkit.entity.Player;

public class PlayerDropItemEvent {
	private final Player player;
	private final Item drop;

	public PlayerDropItemEvent(Player player, Item drop) {
		this.player = player;
		this.drop = drop;
	}

	public Player getPlayer() {
		return player;
	}

	public Item getItemDrop() {
		return drop;
	}
}
