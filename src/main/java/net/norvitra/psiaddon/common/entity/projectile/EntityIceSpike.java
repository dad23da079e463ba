/*
 * An elemental projectile that removes itself five seconds after it is constructed, measured by
 * wall-clock time. When field_72995_K is set it draws a pale blue trail and cloud of sparkles.
 * Otherwise a hit plays the ice sound, damages a living target and applies a potion effect scaled
 * by power. Both particle passes read the shared static colour fields.
 */
package net.norvitra.psiaddon.common.entity.projectile;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.init.MobEffects;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.norvitra.psiaddon.common.entity.EntityElementalProjectile;
import net.norvitra.psiaddon.common.handler.SoundHandler;

import vazkii.psi.common.Psi;

public class EntityIceSpike extends EntityElementalProjectile {

    /**
     * Colour channels in the 0–1 range: 100/255 ≈ 0.39, 190/255 ≈ 0.75, then 1. They are public,
     * static and not final, so any write to them changes the colour of every spike.
     */
    public static float r = 100 / 255F;
    public static float g = 190 / 255F;
    public static float b = 1F;

    public EntityIceSpike(World worldIn) {
        super(worldIn);
    }

    // lifetime in milliseconds
    private static final long LIFE = 5000L;

    public EntityIceSpike(World worldIn, double x, double y, double z, Vec3d direction, float power, EntityLivingBase thrower) {
        // Passes 2.5F as the superclass's extra float argument; the other projectiles pass 1.0F,
        // 3F and 1.8F there.
        super(worldIn, x, y, z, direction, power, 2.5F, thrower);
    }

    /**
     * Set when the instance is constructed and compared against System.currentTimeMillis, so the
     * lifetime counts real time rather than calls to the update method.
     */
    private long timeCreated = System.currentTimeMillis();

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();

        // Once 5000 ms have passed, func_70106_y is called, but the particle code below still runs
        // during this call.
        if (timeCreated + LIFE <= System.currentTimeMillis())
            func_70106_y();

        if (field_70170_p.field_72995_K) {
            int m;
            int i;
            // Trail of 10 steps with 5 sparkles each, 50 per call. Step m sits m × 0.04 of the
            // motion vector behind the centre, opposite the direction of travel, and is jittered
            // by up to ±0.05 on each axis.
            for (m = 0; m < 10; m++) {
                for (i = 0; i < 5; i++) {
                    double x = field_70165_t - field_70159_w * m * 0.04;
                    double y = field_70163_u - field_70181_x * m * 0.04;
                    double z = field_70161_v - field_70179_y * m * 0.04;
                    x += 0.1 * (field_70146_Z.nextDouble() - 0.5);
                    y += 0.1 * (field_70146_Z.nextDouble() - 0.5);
                    z += 0.1 * (field_70146_Z.nextDouble() - 0.5);
                    Psi.proxy.sparkleFX(field_70170_p, x, y, z, r, g, b, (float) field_70159_w * 0.1F, (float) field_70181_x * 0.1F, (float) field_70179_y * 0.1F,
                            0.75F, 4);
                }
            }

            // Core of 10 sparkles around the current position with a wider jitter of up to ±0.2
            // per axis, passing 1F and 10 where the trail passes 0.75F and 4.
            for (i = 0; i < 10; i++) {
                double x = field_70165_t;
                double y = field_70163_u;
                double z = field_70161_v;
                x += 0.4 * (field_70146_Z.nextDouble() - 0.5);
                y += 0.4 * (field_70146_Z.nextDouble() - 0.5);
                z += 0.4 * (field_70146_Z.nextDouble() - 0.5);
                Psi.proxy.sparkleFX(field_70170_p, x, y, z, r, g, b, (float) field_70159_w * 0.1F, (float) field_70181_x * 0.1F, (float) field_70179_y * 0.1F, 1F, 10);
            }
        }
    }

    @Override
    protected void func_70184_a(RayTraceResult result) {

        // The superclass hit handling, the sound and the damage all run only when field_72995_K is
        // false.
        if (field_70170_p.field_72995_K)
            return;

        super.func_70184_a(result);
        func_184185_a(SoundHandler.ice, 0.5F, 0.75F);
        if (result.field_72308_g != null && result.field_72308_g instanceof EntityLivingBase) {
            // The amplifier is 2 × floor(power / 2), so it is always even: power 3 gives duration
            // 60 and amplifier 2, and power 4 gives duration 80 and amplifier 4.
            float power = getPower();
            // Damage is power × 1.75, so power 4 deals 7; slowness lasts power seconds.
            result.field_72308_g.func_70097_a(DamageSource.field_76377_j, power * 1.75F);
            ((EntityLivingBase) result.field_72308_g).func_70690_d(new PotionEffect(MobEffects.field_76421_d, (int) (getPower() * 20), 2 * (int) (getPower() / 2F)));

        }
    }

    @Override
    public float func_70185_h() {
        // Returns a constant 0 in place of the inherited value, like EntityPsionicBullet;
        // EntityWaterProjectile returns 0.02F.
        return 0F;
    }

}
