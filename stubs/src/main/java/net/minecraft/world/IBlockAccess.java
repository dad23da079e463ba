// Stand-in for Minecraft's IBlockAccess: read access to block states, implemented by World.
package net.minecraft.world;

import net.minecraft.block.state.IBlockState;
import net.minecraft.util.math.BlockPos;

public interface IBlockAccess {
	/** getBlockState: air where nothing was placed. */
	IBlockState func_180495_p(BlockPos pos);
}
