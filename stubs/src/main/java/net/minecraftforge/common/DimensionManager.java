// Stand-in for Forge's DimensionManager: the server worlds by dimension id.
package net.minecraftforge.common;

import java.util.Map;
import java.util.TreeMap;

import net.minecraft.world.WorldServer;

public class DimensionManager {
	private static final Map<Integer, WorldServer> worlds = new TreeMap<Integer, WorldServer>();

	/** Null when no world is loaded for that dimension. */
	public static WorldServer getWorld(int id) {
		return worlds.get(id);
	}

	/** Host: a null world unloads the dimension. */
	public static void setWorld(int id, WorldServer world) {
		if (world == null)
			worlds.remove(id);
		else
			worlds.put(id, world);
	}

	public static Integer[] getIDs() {
		return worlds.keySet().toArray(new Integer[0]);
	}

	/** Host: forget all worlds. */
	public static void reset() {
		worlds.clear();
	}
}
