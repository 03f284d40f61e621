/* Stand-in for the v1_9_R2 CraftBukkit server (no Minecraft server here): its package names the server's version. */
package org.bukkit.craftbukkit.v1_9_R2;

public class CraftServer extends org.bukkit.Server {
}
