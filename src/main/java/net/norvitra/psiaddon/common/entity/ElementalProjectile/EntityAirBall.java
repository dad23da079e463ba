/*
 * A projectile that trails smoke every tick and, on impact, plays a wind sound and shoves whatever
 * entity it hit along its direction of travel, while flight and the rest of the impact come from
 * EntityElementalProjectile.
 */
package net.norvitra.psiaddon.common.entity.ElementalProjectile;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.norvitra.psiaddon.common.entity.EntityElementalProjectile;
import net.norvitra.psiaddon.common.handler.SoundHandler;

public class EntityAirBall extends EntityElementalProjectile{

    public EntityAirBall(World worldIn) {
        super(worldIn);
    }

    public EntityAirBall(World worldIn, double xa, double ya, double za, Vec3d direction, double power, EntityLivingBase shootingEntity){
        super(worldIn, xa, ya, za, direction, (float) power, 1.5f, shootingEntity);
    }

    @Override
    public void onUpdate(){
        super.onUpdate();
        // Fifteen smoke puffs per tick, each up to 0.3 blocks from the centre on every axis,
        // drifting at a tenth of the projectile's velocity.
        for(int i = 0; i < 15; i++){
            double x = posX + 0.6 * (rand.nextDouble() - 0.5);
            double y = posY + 0.6 * (rand.nextDouble() - 0.5);
            double z = posZ + 0.6 * (rand.nextDouble() - 0.5);

            this.getEntityWorld().spawnParticle(EnumParticleTypes.SMOKE_NORMAL, x, y, z, motionX * 0.1, motionY * 0.1, motionZ * 0.1, new int[]{4});
        }
    }

    @Override
    protected void onImpact(RayTraceResult result) {
        super.onImpact(result);
        playSound(SoundHandler.wind, 1f, 1f);
        if(result.entityHit != null){
            // Only the direction of travel is kept, so the push depends on power alone: power 4
            // gives a push of 2 along that unit vector.
            Vec3d vel = new Vec3d(motionX, motionY, motionZ).normalize();
            result.entityHit.addVelocity(vel.x * getPower() * 0.5, vel.y * getPower() * 0.5, vel.z * getPower() * 0.5);
        }
    }
}
