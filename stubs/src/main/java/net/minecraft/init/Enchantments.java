// Stand-in for Minecraft's Enchantments: the vanilla bow enchantments.
package net.minecraft.init;

import net.minecraft.enchantment.Enchantment;
import net.minecraft.util.ResourceLocation;

public class Enchantments {
	/** POWER: extra arrow damage */
	public static final Enchantment field_185309_u = new Enchantment(new ResourceLocation("minecraft", "power"), 5);
	/** PUNCH: arrow knockback */
	public static final Enchantment field_185310_v = new Enchantment(new ResourceLocation("minecraft", "punch"), 2);
	/** FLAME: burning arrows */
	public static final Enchantment field_185311_w = new Enchantment(new ResourceLocation("minecraft", "flame"), 1);
	/** INFINITY: no arrow used up */
	public static final Enchantment field_185312_x = new Enchantment(new ResourceLocation("minecraft", "infinity"), 1);
}
