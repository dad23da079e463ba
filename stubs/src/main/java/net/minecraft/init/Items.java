// Stand-in for Minecraft's Items: the vanilla items the add-on refers to (and the item forms of the stand-in blocks).
package net.minecraft.init;

import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.item.ItemArrow;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemBow;
import net.minecraft.util.ResourceLocation;

public class Items {
	/** AIR: the item of empty stacks */
	public static final Item field_190931_a = named(new ItemBlock(Blocks.field_150350_a), "air");
	/** BOW */
	public static final ItemBow field_151031_f = named(new ItemBow(), "bow");
	/** ARROW */
	public static final ItemArrow field_151032_g = named(new ItemArrow(), "arrow");
	/** SPECTRAL_ARROW */
	public static final ItemArrow field_185166_h = named(new ItemArrow(), "spectral_arrow");
	/** TIPPED_ARROW */
	public static final ItemArrow field_185167_i = named(new ItemArrow(), "tipped_arrow");

	static {
		// Item forms of the vanilla blocks that have one.
		for (Block b : new Block[] { Blocks.field_150348_b, Blocks.field_150343_Z, Blocks.field_150432_aD, Blocks.field_150431_aC })
			named(new ItemBlock(b), b.getRegistryName().func_110623_a());
	}

	private static <I extends Item> I named(I item, String name) {
		item.setRegistryName(new ResourceLocation("minecraft", name));
		item.func_77655_b(name);
		return item;
	}
}
