// Stand-in for Forge's BlockFluidClassic: a source-and-flow fluid block (spreading is left to subclasses' updateTick).
package net.minecraftforge.fluids;

import net.minecraft.block.material.Material;

public class BlockFluidClassic extends BlockFluidBase {
	public BlockFluidClassic(Fluid fluid, Material material) {
		super(fluid, material);
	}

}
