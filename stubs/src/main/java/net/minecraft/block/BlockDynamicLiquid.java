// Stand-in for Minecraft's BlockDynamicLiquid: flowing water and lava.
package net.minecraft.block;

import net.minecraft.block.material.Material;

public class BlockDynamicLiquid extends BlockLiquid {
	public BlockDynamicLiquid(Material material) {
		super(material);
	}
}
