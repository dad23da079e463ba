// Stand-in for Forge's model loader: records the model location set for each item and metadata.
package net.minecraftforge.client.model;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.item.Item;

public class ModelLoader {

	private static final Map<Item, Map<Integer, ModelResourceLocation>> customModels = new LinkedHashMap<>();

	/** setCustomModelResourceLocation: the model the item shows with this metadata (a later call replaces it). */
	public static void setCustomModelResourceLocation(Item item, int metadata, ModelResourceLocation model) {
		if (item == null)
			throw new IllegalArgumentException("item is null");
		customModels.computeIfAbsent(item, k -> new LinkedHashMap<>()).put(metadata, model);
	}

	/** Host: forgets every model. */
	public static void reset() {
		customModels.clear();
	}
}
