/*
 * An ice spike that falls under light gravity, draws a pale blue sparkle trail through Psi's
 * sparkle effect and, on hitting a living entity, damages and slows it after playing an ice sound.
 */
package net.norvitra.psiaddon.common.entity.ElementalProjectile;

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

public class EntityIceSpike extends EntityElementalProjectile{

    /**
     * Sparkle colour as fractions of 255; the fields are public and static, so every spike reads
     * the same values.
     */
    public static float r = 100.0f / 255.0f;
    public static float g = 190.0f / 255.0f;
    public static float b = 255.0f / 255.0f;

    public EntityIceSpike(World worldIn) {
        super(worldIn);
    }

    public EntityIceSpike(World worldIn, double xa, double ya, double za, Vec3d direction, double power, EntityLivingBase shootingEntity){
        super(worldIn, xa, ya, za, direction, (float) power, 2f, shootingEntity);
    }

    @Override
    public void onUpdate(){
        super.onUpdate();

        // Ten points, each 0.04 of the velocity further ahead, reaching 0.36 of a tick's travel,
        // get five sparkles each, jittered up to 0.05, which traces the spike's line.
        for(int m = 0; m < 10; m++) {
            for (int i = 0; i < 5; i++) {
                double x = posX + motionX * m * 0.04 + 0.1 * (rand.nextDouble() - 0.5);
                double y = posY + motionY * m * 0.04 + 0.1 * (rand.nextDouble() - 0.5);
                double z = posZ + motionZ * m * 0.04 + 0.1 * (rand.nextDouble() - 0.5);
                Psi.proxy.sparkleFX(this.getEntityWorld(), x, y, z, r, g, b, (float) motionX * 0.1f, (float) motionY * 0.1f, (float) motionZ * 0.1f, .75f, 4);
            }
        }

        // A looser cluster of ten more sparkles within 0.2 of the centre on each axis.
        for(int i = 0; i < 10; i++){
            double x = posX + 0.4 * (rand.nextDouble() - 0.5);
            double y = posY + 0.4 * (rand.nextDouble() - 0.5);
            double z = posZ + 0.4 * (rand.nextDouble() - 0.5);

            Psi.proxy.sparkleFX(this.getEntityWorld(), x, y, z, r, g, b, (float) motionX * 0.1f, (float) motionY * 0.1f, (float) motionZ * 0.1f, 1f, 10);
        }
    }

    @Override
    protected void onImpact(RayTraceResult result) {
        super.onImpact(result);
        playSound(SoundHandler.ice, 0.5f, .75f);
        // Non-living hits get only the sound. Living ones take 1.75 × power damage and slowness
        // for power × 20 ticks at amplifier 2 × floor(power / 2), so power 3 gives 60 ticks at
        // amplifier 2 and power 5 gives 100 ticks at amplifier 4.
        if(result.entityHit != null && result.entityHit instanceof EntityLivingBase) {
            result.entityHit.attackEntityFrom(DamageSource.GENERIC, (float) (getPower() * 1.75));
            ((EntityLivingBase)result.entityHit).addPotionEffect(new PotionEffect(MobEffects.SLOWNESS, (int)(getPower() * 20), 2 * ((int)(getPower() / 2))));
        }
    }

    @Override
    public float getGravityVelocity() {
        // A small constant gravity gives the spike a gentle drop over its flight.
        return 0.004f;
    }
}
