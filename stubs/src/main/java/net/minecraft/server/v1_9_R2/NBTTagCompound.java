/* Stand-in for the v1_9_R2 Minecraft server's NBT compound (no Minecraft server here). */
package net.minecraft.server.v1_9_R2;

import net.minecraft.server.NBTBase;

public class NBTTagCompound extends NBTBase {
}
