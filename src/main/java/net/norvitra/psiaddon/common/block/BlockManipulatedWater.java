/*
 * A Forge BlockFluidClassic block for the fluid that ModBlocks creates. Its constructor hands that
 * fluid to the superclass, so the fluid must exist before the block is built. Its name call also
 * sets the registry name.
 */
package net.norvitra.psiaddon.common.block;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fluids.BlockFluidClassic;

public class BlockManipulatedWater extends BlockFluidClassic {
    protected BlockManipulatedWater() {
        super(ModBlocks.FLUID_MANIPULATED_WATER, Material.field_151586_h);
        this.func_149711_c(100).func_149713_g(3).func_149663_c("manipulated_water");
        this.field_149790_y = false;
    }

    // Does not flow or spread on its own
    @Override
    public void func_180650_b(World worldIn, BlockPos pos, IBlockState state, Random rand){

    }

    /**
     * Overridden so that the one name given in the constructor becomes both this method's argument
     * and the registry name, which ModBlocks later reads to name the item block and the model.
     */
    @Override
    public Block func_149663_c(String name){
        super.func_149663_c(name);
        this.setRegistryName(name);
        return this;
    }
}
