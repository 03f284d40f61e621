/* Stand-in for the v1_9_R1 CraftBukkit server (no Minecraft server here): its package names the server's version. */
package org.bukkit.craftbukkit.v1_9_R1;

public class CraftServer extends org.bukkit.Server {
}
