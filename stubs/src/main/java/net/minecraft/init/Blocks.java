// Stand-in for Minecraft's Blocks: the vanilla blocks the add-on refers to.
package net.minecraft.init;

import net.minecraft.block.Block;
import net.minecraft.block.BlockAir;
import net.minecraft.block.BlockDynamicLiquid;
import net.minecraft.block.BlockSnow;
import net.minecraft.block.BlockStaticLiquid;
import net.minecraft.block.material.Material;
import net.minecraft.util.ResourceLocation;

/**
 * Unlike the game, which takes each of these from the block registry by name and uses its own
 * block classes (such as BlockStone, BlockFire and BlockIce), this stub builds fresh instances
 * here and sets only a hardness.
 */
public class Blocks {
	/** AIR */
	public static final Block field_150350_a = named(new BlockAir(), "air");
	/** STONE */
	public static final Block field_150348_b = named(new Block(Material.field_151576_e).func_149711_c(1.5F), "stone");
	/** FLOWING_WATER */
	public static final BlockDynamicLiquid field_150358_i = named(new BlockDynamicLiquid(Material.field_151586_h), "flowing_water");
	/** WATER (still) */
	public static final BlockStaticLiquid field_150355_j = named(new BlockStaticLiquid(Material.field_151586_h), "water");
	/** LAVA (still) */
	public static final BlockStaticLiquid field_150353_l = named(new BlockStaticLiquid(Material.field_151587_i), "lava");
	/** OBSIDIAN */
	public static final Block field_150343_Z = named(new Block(Material.field_151576_e).func_149711_c(50.0F), "obsidian");
	/** FIRE */
	public static final Block field_150480_ab = named(new Block(Material.field_151581_o), "fire");
	/** SNOW_LAYER */
	public static final BlockSnow field_150431_aC = named(new BlockSnow(), "snow_layer");
	/** ICE */
	public static final Block field_150432_aD = named(new Block(Material.field_151588_w).func_149711_c(0.5F), "ice");

	private static <B extends Block> B named(B block, String name) {
		block.setRegistryName(new ResourceLocation("minecraft", name));
		block.func_149663_c(name);
		return block;
	}
}
