/*
 * A fire projectile that trails flames, burns and ignites any entity it hits, and on a block hit
 * places a fire block at the first open spot found by stepping upward from the block below the hit
 * position.
 */
package net.norvitra.psiaddon.common.entity.ElementalProjectile;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.init.Blocks;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.norvitra.psiaddon.common.entity.EntityElementalProjectile;
import net.norvitra.psiaddon.common.handler.SoundHandler;

public class EntityFireBall extends EntityElementalProjectile{

    public EntityFireBall(World worldIn) {
        super(worldIn);
    }

    public EntityFireBall(World worldIn, double xa, double ya, double za, Vec3d direction, double power, EntityLivingBase shootingEntity){
        super(worldIn, xa, ya, za, direction, (float) power, 1.5f, shootingEntity);
    }

    @Override
    public void onUpdate(){
        super.onUpdate();
        // Fifteen flame particles per tick within 0.3 blocks of the centre on each axis.
        for(int i = 0; i < 15; i++){
            double x = posX + 0.6 * (rand.nextDouble() - 0.5);
            double y = posY + 0.6 * (rand.nextDouble() - 0.5);
            double z = posZ + 0.6 * (rand.nextDouble() - 0.5);

            this.getEntityWorld().spawnParticle(EnumParticleTypes.FLAME, x, y, z, motionX * 0.1, motionY * 0.1, motionZ * 0.1, new int[]{4});
        }
    }

    @Override
    protected void onImpact(RayTraceResult result) {
        super.onImpact(result);
        playSound(SoundHandler.fire, .5f, .75f);
        if(result.entityHit != null) {
            // Damage is 1.25 × power, and the burn time is power truncated to whole seconds, so
            // power 2.9 burns for 2 seconds.
            result.entityHit.attackEntityFrom(DamageSource.IN_FIRE, (float) (1.25 * getPower()));
            result.entityHit.setFire((int)getPower());
        }
        if(result.typeOfHit == RayTraceResult.Type.BLOCK){
            // Checks three spots, from one below the hit position up to one above it, and places
            // fire at the first that is air or replaceable; if all three are solid, no fire is
            // placed.
            BlockPos pos = result.getBlockPos().down();
            IBlockState state = this.getEntityWorld().getBlockState(pos);
            if(!state.getBlock().isAir(state, this.getEntityWorld(), pos) && !state.getBlock().isReplaceable(this.getEntityWorld(), pos)){
                pos = pos.up();
                state = this.getEntityWorld().getBlockState(pos);
                if(!state.getBlock().isAir(state, this.getEntityWorld(), pos) && !state.getBlock().isReplaceable(this.getEntityWorld(), pos)){
                    pos = pos.up();
                    state = this.getEntityWorld().getBlockState(pos);
                    if(state.getBlock().isAir(state, this.getEntityWorld(), pos) || state.getBlock().isReplaceable(this.getEntityWorld(), pos)){
                        getEntityWorld().setBlockState(pos, Blocks.FIRE.getDefaultState());
                    }
                } else {
                    getEntityWorld().setBlockState(pos, Blocks.FIRE.getDefaultState());
                }
            } else {
                // Reached when the spot below the hit position is already open, so the fire lands
                // there.
                getEntityWorld().setBlockState(pos, Blocks.FIRE.getDefaultState());
            }
        }
    }
}
