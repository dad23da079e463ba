// Stand-in for Forge's BlockFluidClassic: a source-and-flow fluid block (spreading is left to subclasses' updateTick).
package net.minecraftforge.fluids;

import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;

public class BlockFluidClassic extends BlockFluidBase {
	public BlockFluidClassic(Fluid fluid, Material material) {
		super(fluid, material);
	}

	/** Whether the state is a source block (level 0). */
	public boolean isSourceBlock(IBlockState state) {
		return state.func_177230_c() == this && state.getValue(LEVEL) == 0;
	}
}
