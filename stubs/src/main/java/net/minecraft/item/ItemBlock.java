// Stand-in for Minecraft's ItemBlock: the item form of a block (the block's item from then on).
package net.minecraft.item;

import net.minecraft.block.Block;

public class ItemBlock extends Item {
	public ItemBlock(Block block) {
		// Constructing maps the block here; vanilla maps it on registration.
		BLOCK_TO_ITEM.put(block, this);
	}
}
