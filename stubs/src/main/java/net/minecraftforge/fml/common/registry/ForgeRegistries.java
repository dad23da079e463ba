// Stand-in for Forge's ForgeRegistries: the game's block, item and sound registries, filled when the Loader fires the registry events.
package net.minecraftforge.fml.common.registry;

import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.util.SoundEvent;
import net.minecraftforge.registries.ForgeRegistry;

public class ForgeRegistries {
	public static final ForgeRegistry<Block> BLOCKS = new ForgeRegistry<Block>(Block.class);
	public static final ForgeRegistry<Item> ITEMS = new ForgeRegistry<Item>(Item.class);
	public static final ForgeRegistry<SoundEvent> SOUND_EVENTS = new ForgeRegistry<SoundEvent>(SoundEvent.class);

	/** Host: empty every registry. */
	public static void reset() {
		BLOCKS.clear();
		ITEMS.clear();
		SOUND_EVENTS.clear();
	}
}
