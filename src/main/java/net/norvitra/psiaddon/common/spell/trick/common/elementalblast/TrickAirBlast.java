/*
 * Implements the air variant of TrickElementalBlast, which pushes hit targets instead of damaging
 * them. Each velocity component grows along the ray direction, scaled by 2, by
 * MathHelper.func_76133_a of the multiplier and by the shared distance falloff. The vertical
 * component gets an extra 0.25. Its particles are smoke with age 25.
 */
package net.norvitra.psiaddon.common.spell.trick.common.elementalblast;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.MathHelper;
import net.minecraft.world.World;
import net.norvitra.psiaddon.PsiAddons;

import vazkii.psi.api.internal.Vector3;

public class TrickAirBlast extends TrickElementalBlast {

	@Override
	public void damageEntity(EntityLivingBase target, double damageMultiplier, Vector3 direction, double distance) {
		// Returns early when field_72995_K is set, the same flag doBlast uses to decide whether to
		// spawn particles.
		if(target.field_70170_p.field_72995_K) return;

		target.field_70159_w += direction.x * 2.0 * MathHelper.func_76133_a(damageMultiplier) * standardDamageMultiplier(distance);
		// The 0.25 lies outside the falloff product, so a target at zero falloff still gets this
		// lift.
		target.field_70181_x += direction.y * 2.0 * MathHelper.func_76133_a(damageMultiplier) * standardDamageMultiplier(distance) + 0.25;
		target.field_70179_y += direction.z * 2.0 * MathHelper.func_76133_a(damageMultiplier) * standardDamageMultiplier(distance);
	}

	@Override
	public void spawnParticle(World world, double x, double y, double z, Vector3 direction) {
		PsiAddons.proxy.spawnParticleWithAge(EnumParticleTypes.SMOKE_NORMAL, x, y, z, (float) direction.x * 0.1, (float) direction.y * 0.1, (float) direction.z * 0.1, 25);
	}
}
