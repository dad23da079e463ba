// Stand-in for Minecraft's BlockSnow: the snow layer block, whose states carry LAYERS (1 to 8; 8 is a full block).
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.block.properties.PropertyInteger;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;

public class BlockSnow extends Block {
	/** LAYERS */
	public static final PropertyInteger field_176315_a = PropertyInteger.func_177719_a("layers", 1, 8);

	public BlockSnow() {
		super(Material.field_151597_y);
	}

	@Override
	protected BlockStateContainer createBlockState() {
		return new BlockStateContainer(this, field_176315_a);
	}

	@Override
	public boolean isFullCube(IBlockState state) {
		return state.getValue(field_176315_a) == 8;
	}

	@Override
	public boolean isSideSolid(IBlockState state, IBlockAccess world, BlockPos pos, EnumFacing side) {
		// The bottom face is always whole; the top only when all eight layers are there.
		return side == EnumFacing.DOWN || isFullCube(state);
	}

	@Override
	public boolean func_176200_f(IBlockAccess world, BlockPos pos) {
		// A single layer may be replaced; thicker snow stays.
		IBlockState state = world.func_180495_p(pos);
		// Another block at pos gives true here; Minecraft's reads LAYERS there regardless.
		return state.func_177230_c() != this || state.getValue(field_176315_a) == 1;
	}
}
