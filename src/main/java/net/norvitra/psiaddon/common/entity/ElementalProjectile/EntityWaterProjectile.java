/*
 * Defines a projectile that sprays water particles as it flies and, on striking, plays a splash,
 * deals generic damage equal to its power and pushes the entity it hit along its line of travel.
 */
package net.norvitra.psiaddon.common.entity.ElementalProjectile;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.init.SoundEvents;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.norvitra.psiaddon.common.entity.EntityElementalProjectile;

public class EntityWaterProjectile extends EntityElementalProjectile {

    public EntityWaterProjectile(World worldIn) {
        super(worldIn);
        setSize(0, 0);
    }

    public EntityWaterProjectile(World worldIn, double x, double y, double z, Vec3d direction, double power, EntityLivingBase thrower) {
        super(worldIn, x, y, z, direction, (float) power, 1.5f, thrower);
        setSize(0, 0);
    }

    @Override
    public void onUpdate() {
        super.onUpdate();

        for (int i = 0; i < 15; i++) {
            double x = posX + 0.6 * (rand.nextDouble() - 0.5);
            double y = posY + 0.6 * (rand.nextDouble() - 0.5);
            double z = posZ + 0.6 * (rand.nextDouble() - 0.5);

            // Each of the fifteen samples spawns one splash and one drop particle within 0.3
            // blocks of the centre, moving at a tenth of the projectile's velocity.
            this.getEntityWorld().spawnParticle(EnumParticleTypes.WATER_SPLASH, x, y, z, motionX * 0.1, motionY * 0.1, motionZ * 0.1, 40);
            this.getEntityWorld().spawnParticle(EnumParticleTypes.WATER_DROP, x, y, z, motionX * 0.1, motionY * 0.1, motionZ * 0.1);
        }
    }

    @Override
    protected void onImpact(RayTraceResult result) {
        super.onImpact(result);

        this.playSound(SoundEvents.ENTITY_PLAYER_SPLASH, 0.75F, 0.75F);

        if (result.entityHit != null) {
            result.entityHit.attackEntityFrom(DamageSource.GENERIC, (float) getPower());

            // The push is the unit direction of travel scaled by a quarter of the power, plus a
            // fixed 0.25 upward; at power 4 moving along +x the entity gains (1.0, 0.25, 0).
            Vec3d vel = new Vec3d(motionX, motionY, motionZ).normalize();
            result.entityHit.addVelocity(vel.x * getPower() * 0.25, vel.y * getPower() * 0.25 + 0.25, vel.z * getPower() * 0.25);
        }
    }


}
