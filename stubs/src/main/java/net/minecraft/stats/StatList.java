// Stand-in for Minecraft's StatList: statistics; here the per-item "used" counters.
package net.minecraft.stats;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.item.Item;

public class StatList {
	private static final Map<Item, StatBase> USE_STATS = new HashMap<Item, StatBase>();

	/** getObjectUseStats: the "item used" statistic of an item (one shared object per item). */
	public static StatBase func_188057_b(Item item) {
		StatBase stat = USE_STATS.get(item);
		if (stat == null) {
			stat = new StatBase("stat.useItem." + (item.getRegistryName() == null ? "unnamed" + System.identityHashCode(item) : item.getRegistryName().toString().replace(':', '.')));
			USE_STATS.put(item, stat);
		}
		return stat;
	}
}
