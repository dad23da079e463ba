/*
 * Implements the earth variant of TrickElementalBlast. It damages hit targets, applies a potion
 * effect and pushes them along the ray. Damage and push use falloffs shifted in opposite
 * directions. Block-crack particles use stateId and are throttled to every second call.
 */
package net.norvitra.psiaddon.common.spell.trick.common.elementalblast;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.init.MobEffects;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.world.World;

import vazkii.psi.api.internal.Vector3;

public class TrickEarthBlast extends TrickElementalBlast {
	/**
	 * A stateId of 0 turns particles off entirely, and any other value is passed as the particle's
	 * extra argument.
	 */
	int stateId = 0;

	public TrickEarthBlast(int stateId) {
		this.stateId = stateId;
	}

	@Override
	public void damageEntity(EntityLivingBase target, double damageMultiplier, Vector3 direction, double distance) {
		if(target.field_70170_p.field_72995_K) return;

		// The falloff is taken at distance − 1, so a target 4 away gets full factor 1 and takes 4
		// × multiplier damage.
		target.func_70097_a(DamageSource.field_76377_j, (float) (4.0 * damageMultiplier * standardDamageMultiplier(distance - 1.0)));
		// Half a second per unit of multiplier, in ticks, while the amplifier rounds up. A
		// multiplier of 1 gives duration 10 and amplifier 1.
		target.func_70690_d(new PotionEffect(MobEffects.field_76431_k, (int) (damageMultiplier / 2.0 * 20), (int) Math.ceil(damageMultiplier * 0.5)));

		// The push falloff is taken at distance + 1, so at distance 2 the factor is 1 and each
		// axis gains 0.5 × multiplier × the direction component.
		target.field_70159_w += standardDamageMultiplier(distance + 1.0) * 2.0 * damageMultiplier * 0.25 * direction.x;
		target.field_70181_x += standardDamageMultiplier(distance + 1.0) * 2.0 * damageMultiplier * 0.25 * direction.y;
		target.field_70179_y += standardDamageMultiplier(distance + 1.0) * 2.0 * damageMultiplier * 0.25 * direction.z;
	}

	/**
	 * counter belongs to this instance and increments on every call, even when stateId is 0, so
	 * the even/odd throttle runs across all rays of all blasts using the object.
	 */
	private int counter = 0;

	@Override
	public void spawnParticle(World world, double x, double y, double z, Vector3 direction) {
		if(this.stateId != 0 && counter % 2 == 0)
			world.func_175688_a(EnumParticleTypes.BLOCK_CRACK, x, y, z, (float) direction.x * 0.1, (float) direction.y * 0.1, (float) direction.z * 0.1, this.stateId);
		counter++;
	}
}
