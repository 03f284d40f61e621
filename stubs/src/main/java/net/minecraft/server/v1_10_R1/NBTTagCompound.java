/* Stand-in for the v1_10_R1 Minecraft server's NBT compound (no Minecraft server here). */
package net.minecraft.server.v1_10_R1;

import net.minecraft.server.NBTBase;

public class NBTTagCompound extends NBTBase {
}
