// Stand-in for Minecraft's SoundEvents: the vanilla sounds the add-on plays (sounds are accepted and dropped by the world).
package net.minecraft.init;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;

/**
 * Builds each sound event afresh with its registry name, where vanilla fetches it from the sound
 * registry and throws if absent.
 */
public class SoundEvents {
	public static final SoundEvent field_187534_aX = sound("block.end_portal.spawn");
	public static final SoundEvent field_187561_bM = sound("block.glass.break");
	public static final SoundEvent field_187571_bR = sound("block.gravel.break");
	public static final SoundEvent field_187604_bf = sound("block.fire.extinguish");
	public static final SoundEvent field_187659_cY = sound("block.lava.extinguish");
	/** ENTITY_ARROW_SHOOT */
	public static final SoundEvent field_187737_v = sound("entity.arrow.shoot");
	public static final SoundEvent field_187752_dd = sound("entity.lightning.thunder");
	public static final SoundEvent field_187806_ee = sound("entity.generic.splash");
	public static final SoundEvent field_187825_fO = sound("entity.generic.burn");
	public static final SoundEvent field_187833_fS = sound("entity.generic.explode");
	public static final SoundEvent field_187835_fT = sound("entity.generic.extinguish_fire");
	public static final SoundEvent field_187917_gq = sound("entity.player.swim");

	private static SoundEvent sound(String name) {
		ResourceLocation loc = new ResourceLocation("minecraft", name);
		return new SoundEvent(loc).setRegistryName(loc);
	}
}
