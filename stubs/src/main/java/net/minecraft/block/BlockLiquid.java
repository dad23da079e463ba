// Stand-in for Minecraft's BlockLiquid: water/lava blocks whose states carry a LEVEL property (0 = source, 8+ = falling).
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.block.properties.PropertyInteger;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;

public abstract class BlockLiquid extends Block {
	/** LEVEL */
	public static final PropertyInteger field_176367_b = PropertyInteger.func_177719_a("level", 0, 15);

	protected BlockLiquid(Material material) {
		super(material);
	}

	@Override
	protected BlockStateContainer createBlockState() {
		return new BlockStateContainer(this, field_176367_b);
	}

	@Override
	public boolean isFullCube(IBlockState state) {
		return false;
	}
}
