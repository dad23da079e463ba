// Stand-in for Minecraft's item mesh definition: picks an item model for a stack.
package net.minecraft.client.renderer;

import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.item.ItemStack;

public interface ItemMeshDefinition {

	/** getModelLocation. */
	ModelResourceLocation func_178113_a(ItemStack stack);
}
