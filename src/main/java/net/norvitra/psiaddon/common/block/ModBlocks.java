/*
 * Creates and registers the manipulated-water fluid and its block, then hands the block to Forge's
 * block, item and model events. The handlers read the static fields filled by preInit. preInit
 * must therefore run before any of them fire, or they would see null.
 */
package net.norvitra.psiaddon.common.block;

import net.minecraft.block.Block;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.item.Item;
import net.minecraft.item.ItemBlock;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.event.ModelRegistryEvent;
import net.minecraftforge.client.model.ModelLoader;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

public class ModBlocks{
    public static BlockManipulatedWater MANIPULATED_WATER;
    public static Fluid FLUID_MANIPULATED_WATER;

    public static void preInit(){

        // The fluid is registered before the block is constructed, because the block's constructor
        // passes this field to its superclass.
        FLUID_MANIPULATED_WATER = new Fluid("manipulated_water", new ResourceLocation("psiaddons", "water_still"), new ResourceLocation("psiaddons","water_flow"), new ResourceLocation("psiaddons","water_overlay"));
        FluidRegistry.registerFluid(FLUID_MANIPULATED_WATER);
        MANIPULATED_WATER = new BlockManipulatedWater();
    }

    @SubscribeEvent
    public void registerBlocks(RegistryEvent.Register<Block> event){
        // Only the one block is registered here.
        event.getRegistry().registerAll(MANIPULATED_WATER);
    }

    @SubscribeEvent
    public static void registerItemBlocks(RegistryEvent.Register<Item> event){
        // The item block takes the same path string, read from the block's registry name, both as
        // its func_77655_b argument and as its own registry name.
        event.getRegistry().register(new ItemBlock(MANIPULATED_WATER).func_77655_b(MANIPULATED_WATER.getRegistryName().func_110623_a()).setRegistryName(MANIPULATED_WATER.getRegistryName().func_110623_a()));
    }

    @SubscribeEvent
    @SideOnly(Side.CLIENT)
    public static void onModelEvent(ModelRegistryEvent event) {
        // substring(5) drops the first five characters of the block's func_149739_a string before
        // the psiaddons domain is prefixed. The model is bound to item metadata 0 with the
        // inventory variant.
        ModelLoader.setCustomModelResourceLocation(Item.func_150898_a(MANIPULATED_WATER), 0, new ModelResourceLocation("psiaddons:" + MANIPULATED_WATER.func_149739_a().substring(5), "inventory"));
    }
}
