/*
 * A thrown block. The projectile carries a separate item entity that shows the block, and every
 * tick it copies its own position and motion onto that item. On impact it damages, pushes and
 * nauseates what it hit, sprays block-break particles and removes the item. Only the long
 * constructor creates and spawns the item, so an instance built from a World alone skips the
 * copying and uses state id 1 for its particles.
 */
package net.norvitra.psiaddon.common.entity.ElementalProjectile;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.init.MobEffects;
import net.minecraft.init.SoundEvents;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.norvitra.psiaddon.common.entity.EntityElementalProjectile;

public class EntityEarthProjectile extends EntityElementalProjectile {

    /**
     * The visible block, owned by this projectile: spawned in the constructor and removed on
     * impact.
     */
    private EntityEarthProjectileItem entityBlock;

    public EntityEarthProjectile(World worldIn) {
        super(worldIn);
    }

    public EntityEarthProjectile(World worldIn, double xa, double ya, double za, Vec3d direction, double power, IBlockState blockState, EntityLivingBase shootingEntity){
        super(worldIn, xa, ya, za, direction, (float) power, 1.25f, shootingEntity);
        entityBlock = new EntityEarthProjectileItem(worldIn, xa, ya, za, new ItemStack(blockState.getBlock()));
        // An infinite pickup delay keeps players from collecting the display item in flight.
        entityBlock.setInfinitePickupDelay();
        worldIn.spawnEntity(entityBlock);
    }

    @Override
    public void onUpdate(){
        super.onUpdate();
        this.getEntityWorld().spawnParticle(EnumParticleTypes.SMOKE_NORMAL, posX, posY, posZ, motionX * 0.1, motionY * 0.1, motionZ * 0.1, new int[]{4});
        if(entityBlock == null)
            return;
        entityBlock.posX = posX;
        entityBlock.posY = posY;
        entityBlock.posZ = posZ;
        entityBlock.motionX = motionX;
        entityBlock.motionY = motionY;
        entityBlock.motionZ = motionZ;
        // The yaw follows the horizontal direction of travel through atan2(motionX, motionZ).
        entityBlock.rotationYaw = (float) Math.atan2(motionX, motionZ);
    }

    @Override
    protected void onImpact(RayTraceResult result) {
        // A hit on any item entity, which includes the display item, is skipped with no sound,
        // damage or particles.
        if(result.entityHit instanceof EntityItem)
            return;
        this.playSound(SoundEvents.BLOCK_GRASS_BREAK, .5f, .75f);
        if(result.entityHit != null) {
            // Damage is 1.75 × power and the push 0.2 × power along the direction of travel, so
            // power 4 gives 7 damage and a push of 0.8.
            result.entityHit.attackEntityFrom(DamageSource.GENERIC, (float) (1.75 * getPower()));
            Vec3d vel = new Vec3d(motionX, motionY, motionZ).normalize();
            result.entityHit.addVelocity(vel.x * getPower() * 0.2, vel.y * getPower() * 0.2, vel.z * getPower() * 0.2);
            // Living targets also get nausea for power × 20 ticks at amplifier ceil(power / 2):
            // power 3 gives 60 ticks at amplifier 2.
            if (result.entityHit instanceof EntityLivingBase)
                ((EntityLivingBase) result.entityHit).addPotionEffect(new PotionEffect(MobEffects.NAUSEA, (int) (getPower() * 20), (int) Math.ceil(getPower() * 0.5)));
        }
        for(int i = 0; i < 20; i++){
            double x = posX + (rand.nextDouble() - .5);
            double y = posY + (rand.nextDouble() - .5);
            double z = posZ + (rand.nextDouble() - .5);
            // The particle data is the state id of the base state of the block behind the carried
            // item, so the debris looks like the thrown block.
            this.getEntityWorld().spawnParticle(EnumParticleTypes.BLOCK_CRACK, x, y, z, 0, 0, 0, new int[]{entityBlock != null ? Block.getStateId(Block.getBlockFromItem(entityBlock.getItem().getItem()).getBlockState().getBaseState()) : 1});
        }
        if(entityBlock != null)
            getEntityWorld().removeEntity(entityBlock);
    }
}
