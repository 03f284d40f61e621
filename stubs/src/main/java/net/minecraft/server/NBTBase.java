/* Stand-in for the Minecraft server's NBT data (no Minecraft server here), shared by the NBTTagCompound of each version package. */
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;

public class NBTBase {
	final Map<String, String> values = new HashMap<String, String>();

	public boolean hasKey(String key) {
		return values.containsKey(key);
	}

	public String getString(String key) {
		return values.containsKey(key) ? values.get(key) : "";
	}

	public void setString(String key, String value) {
		values.put(key, value);
	}
}
