/*
 * Implements the ice variant of TrickElementalBlast. When field_72995_K is clear it deals 4.5 ×
 * multiplier × falloff damage, applies a potion effect and calls func_70066_B. When the flag is
 * set it calls PieceTrickFreeze.addFreezeEffects instead. Its wisp particles use the static r, g,
 * b colour.
 */
package net.norvitra.psiaddon.common.spell.trick.common.elementalblast;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.init.MobEffects;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.DamageSource;
import net.minecraft.world.World;
import net.norvitra.psiaddon.common.spell.trick.specialized.ice.PieceTrickFreeze;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.common.Psi;

public class TrickIceBlast extends TrickElementalBlast {

	/**
	 * r, g and b are colour channels in the 0–1 range that are passed to wispFX.
	 */
	public static float r = 100f / 255f;
	public static float g = 190f / 255f;
	public static float b = 1f;

	@Override
	public void damageEntity(EntityLivingBase target, double damageMultiplier, Vector3 direction, double distance) {
		if(!target.field_70170_p.field_72995_K) {
		    target.func_70097_a(DamageSource.field_76377_j, (float) (3.0 * 1.5 * damageMultiplier * standardDamageMultiplier(distance)));
			// The duration is 20 × multiplier and the amplifier is the truncated multiplier, so
			// 2.5 gives 50 and 2.
			target.func_70690_d(new PotionEffect(MobEffects.field_76421_d, (int) (20 * damageMultiplier), (int) damageMultiplier));
			target.func_70066_B();
		}
		else {
			// Unlike the other variants, which return early on this flag, this branch acts on it
			// and passes multiplier × 1000, so 2.5 gives 2500.
			PieceTrickFreeze.addFreezeEffects(target, (long)(damageMultiplier * 1000));
		}
	}

	@Override
	public void spawnParticle(World world, double x, double y, double z, Vector3 direction) {
		Psi.proxy.wispFX(world, x, y, z, r, g, b, 0.5f, 0.f, 0f, 0f, 0.5f);
	}
}
