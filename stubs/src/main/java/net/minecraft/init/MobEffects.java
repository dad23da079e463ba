// Stand-in for Minecraft's MobEffects: the vanilla potions the add-on uses.
package net.minecraft.init;

import net.minecraft.potion.Potion;

public class MobEffects {
	/** SLOWNESS */
	public static final Potion field_76421_d = new Potion("slowness", 0);
	/** NAUSEA */
	public static final Potion field_76431_k = new Potion("nausea", 0);
	/** REGENERATION: one point every 50 ticks at level I, twice as often per extra level. */
	public static final Potion field_76428_l = new Potion("regeneration", 50);
	/** WATER_BREATHING */
	public static final Potion field_76427_o = new Potion("water_breathing", 0);
}
