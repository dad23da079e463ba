/*
 * Water variant of the elemental blast. On the server it deals 4 times the multiplier times the
 * distance falloff, pushes the target along the blast direction by the multiplier times the
 * falloff on each axis, and puts out fire. Its particles are water wake.
 */
package net.norvitra.psiaddon.common.spell.trick.common.elementalblast;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.world.World;

import vazkii.psi.api.internal.Vector3;

public class TrickWaterBlast extends TrickElementalBlast {

    @Override
    public void damageEntity(EntityLivingBase target, double damageMultiplier, Vector3 direction, double distance) {
        if (target.field_70170_p.field_72995_K) {
            return;
        }

        target.func_70097_a(DamageSource.field_76377_j, (float) (4.0 * damageMultiplier * standardDamageMultiplier(distance)));
        // A direction of (1,0,0) with a multiplier of 2 and a falloff of 0.5 gives 4 damage and
        // adds 1 to x motion.
        target.field_70159_w += direction.x * damageMultiplier * standardDamageMultiplier(distance);
        target.field_70181_x += direction.y * damageMultiplier * standardDamageMultiplier(distance);
        target.field_70179_y += direction.z * damageMultiplier * standardDamageMultiplier(distance);
        target.func_70066_B();
    }

    @Override
    public void spawnParticle(World world, double x, double y, double z, Vector3 direction) {
        world.func_175688_a(EnumParticleTypes.WATER_WAKE, x, y, z, 0, 0, 0);
    }

}
