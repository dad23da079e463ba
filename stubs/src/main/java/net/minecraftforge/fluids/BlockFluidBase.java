// Stand-in for Forge's BlockFluidBase: a block made of a Forge fluid; its states carry LEVEL (0 = source).
package net.minecraftforge.fluids;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.PropertyInteger;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;

public abstract class BlockFluidBase extends Block {
	public static final PropertyInteger LEVEL = PropertyInteger.func_177719_a("level", 0, 15);

	protected final Fluid definedFluid;

	public BlockFluidBase(Fluid fluid, Material material) {
		super(material);
		this.definedFluid = fluid;
		// The first block made for a fluid becomes the fluid's block.
		if (fluid.getBlock() == null)
			fluid.setBlock(this);
	}

	@Override
	protected BlockStateContainer createBlockState() {
		return new BlockStateContainer(this, LEVEL);
	}

	@Override
	public boolean isFullCube(IBlockState state) {
		return false;
	}

	public Fluid getFluid() {
		return definedFluid;
	}
}
