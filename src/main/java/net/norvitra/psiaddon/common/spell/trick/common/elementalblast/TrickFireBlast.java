/*
 * Implements the fire variant of TrickElementalBlast. It deals 1.5 × multiplier × falloff damage
 * and passes (int)(2 × multiplier) to func_70015_d, so 1.4 gives 2 and 0.4 gives 0. Its particles
 * are motionless flames with age 12.
 */
package net.norvitra.psiaddon.common.spell.trick.common.elementalblast;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.world.World;
import net.norvitra.psiaddon.PsiAddons;

import vazkii.psi.api.internal.Vector3;

public class TrickFireBlast extends TrickElementalBlast {

	@Override
	public void damageEntity(EntityLivingBase target, double damageMultiplier, Vector3 direction, double distance) {
		if(target.field_70170_p.field_72995_K) return;

		target.func_70097_a(DamageSource.field_76370_b, (float) (1.5 * damageMultiplier * standardDamageMultiplier(distance)));
		target.func_70015_d((int) (2.0 * damageMultiplier));
	}

	@Override
	public void spawnParticle(World world, double x, double y, double z, Vector3 direction) {
		PsiAddons.proxy.spawnParticleWithAge(EnumParticleTypes.FLAME, x, y, z, 0.0d, 0.0d, 0.0d, 12);
	}
}
