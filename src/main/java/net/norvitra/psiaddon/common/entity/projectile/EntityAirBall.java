/*
 * Light projectile that trails smoke and, on striking any entity other than its caster, pushes
 * that entity along the projectile's own flight direction with a small upward lift and plays a
 * short wind sound. It passes speed 1.5 to EntityElementalProjectile, and its impact path runs the
 * base class handling before adding the sound and the push.
 */
package net.norvitra.psiaddon.common.entity.projectile;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.norvitra.psiaddon.PsiAddons;
import net.norvitra.psiaddon.common.entity.EntityElementalProjectile;
import net.norvitra.psiaddon.common.handler.SoundHandler;

public class EntityAirBall extends EntityElementalProjectile {
    public EntityAirBall(World worldIn) {
        super(worldIn);
    }

    public EntityAirBall(World worldIn, double x, double y, double z, Vec3d direction, float power, EntityLivingBase thrower) {
        super(worldIn, x, y, z, direction, power, 1.5F, thrower);
    }

    @Override
    public void func_70071_h_(){
        super.func_70071_h_();

        // Fifteen particles per call, each jittered up to 0.3 blocks from the centre on every
        // axis; positions are drawn on both sides but particles are spawned only when
        // field_72995_K is set.
        for (int i = 0; i < 15; i++) {
            double x = this.field_70165_t + 0.6 * (this.field_70146_Z.nextDouble() - 0.5);
            double y = this.field_70163_u + 0.6 * (this.field_70146_Z.nextDouble() - 0.5);
            double z = this.field_70161_v + 0.6 * (this.field_70146_Z.nextDouble() - 0.5);

            if(field_70170_p.field_72995_K)
                PsiAddons.proxy.spawnParticleWithAge(EnumParticleTypes.SMOKE_NORMAL, x, y, z, field_70159_w * 0.1, field_70181_x * 0.1, field_70179_y * 0.1, 4);
        }
    }

    @Override
    protected void func_70184_a(RayTraceResult result) {
        // Hits on the caster are dropped before the base handling runs, so the caster is neither
        // pushed nor affected by the base impact.
        if(getCaster() == result.field_72308_g)
            return;
        super.func_70184_a(result);

        if (!field_70170_p.field_72995_K) {
            field_70170_p.func_184148_a(null, field_70165_t, field_70163_u, field_70161_v, SoundHandler.windShort, SoundCategory.WEATHER, 1.0F, 1.0F);
        }

        if(result.field_72308_g != null) {
            // Normalizing makes the push depend on power rather than speed: with power 2 the unit
            // direction is scaled to length 1.0, and the vertical part gets an extra 0.25.
            Vec3d vel = new Vec3d(field_70159_w, field_70181_x, field_70179_y).func_72432_b();
            result.field_72308_g.func_70024_g(vel.field_72450_a * getPower() * 0.5, vel.field_72448_b * getPower() * 0.5 + 0.25, vel.field_72449_c * getPower() * 0.5);
        }
    }
}
