/*
 * Projectile that carries a block. Its constructor spawns an EntityFallingBlock of the given state
 * at the same spot and hides itself, and each update keeps that block riding it. On impact with
 * anything but its caster or a falling block it does three things: it damages and pushes the
 * target, and applies a potion effect scaled by power on the non-remote side; it bursts
 * block-crack particles on the remote side; and it removes the carried block on the non-remote
 * side. Base impact handling runs last. entityBlock is not saved, so an instance built by the
 * World-only constructor carries nothing, and the null checks cover that case.
 */
package net.norvitra.psiaddon.common.entity.projectile;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityFallingBlock;
import net.minecraft.init.MobEffects;
import net.minecraft.init.SoundEvents;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.norvitra.psiaddon.common.entity.EntityElementalProjectile;

public class EntityEarthProjectile extends EntityElementalProjectile {
    private EntityFallingBlock entityBlock;

    public EntityEarthProjectile(World worldIn) {
        super(worldIn);
    }

    public EntityEarthProjectile(World worldIn, double x, double y, double z, Vec3d direction, float power, IBlockState blockState, EntityLivingBase thrower) {
        // The speed argument is the square root of power, so power 9 gives 3.
        super(worldIn, x, y, z, direction, power, MathHelper.func_76129_c(power), thrower);
        entityBlock = new EntityFallingBlock(field_70170_p, field_70165_t, field_70163_u, field_70161_v, blockState);
        field_70170_p.func_72838_d(entityBlock);
        entityBlock.field_145812_b = 1;
        // Size 2 by 2 and invisible, so what shows is the carried block.
        func_70105_a(2F, 2F);
        func_82142_c(true);
    }

    @Override
    public void func_70071_h_(){
        super.func_70071_h_();

        // Mounts the carried block again whenever it is found not riding this entity.
        if (entityBlock != null && !func_184196_w(entityBlock))
            entityBlock.func_184220_m(this);

        field_70170_p.func_175688_a(EnumParticleTypes.SMOKE_NORMAL, field_70165_t, field_70163_u, field_70161_v, field_70159_w * 0.1, field_70181_x * 0.1, field_70179_y * 0.1, 4);
    }

    @Override
    protected float func_70185_h() {
        return 0.05f;
    }

    @Override
    protected void func_70184_a(RayTraceResult result) {
        if(result.field_72308_g == getCaster())
            return;
        // Skips every falling block, including the one this projectile carries.
        if(result.field_72308_g instanceof EntityFallingBlock)
            return;
        if(!field_70170_p.field_72995_K)
            func_184185_a(SoundEvents.field_187571_bR, 0.5F, 0.75F);

        if(result.field_72308_g != null) {
            // With power 4: damage 7, a push of 0.8 along the flight direction, and a potion
            // effect lasting 80 ticks at amplifier 2, which is the ceiling of 2.0.
            final float power = getPower();
            result.field_72308_g.func_70097_a(DamageSource.field_76377_j, 1.75F * power);
            Vec3d vel = new Vec3d(field_70159_w, field_70181_x, field_70179_y).func_72432_b();
            result.field_72308_g.func_70024_g(vel.field_72450_a * power * 0.2, vel.field_72448_b * power * 0.2, vel.field_72449_c * power * 0.2);
            if (!field_70170_p.field_72995_K && result.field_72308_g instanceof EntityLivingBase) {
                ((EntityLivingBase)result.field_72308_g).func_70690_d(new PotionEffect(MobEffects.field_76431_k, (int)(power * 20), (int)Math.ceil(power*0.5)));
            }
        }

        if(field_70170_p.field_72995_K){
            for (int i = 0; i < 20; i++) {
                double x = this.field_70165_t + (this.field_70146_Z.nextDouble() - 0.5);
                double y = this.field_70163_u + (this.field_70146_Z.nextDouble() - 0.5);
                double z = this.field_70161_v + (this.field_70146_Z.nextDouble() - 0.5);
                // The carried block's state id picks the crack texture; 1 is used when there is no
                // block or no state.
                field_70170_p.func_175688_a(EnumParticleTypes.BLOCK_CRACK, x, y, z, 0, 0, 0, entityBlock == null || entityBlock.func_175131_l() == null ? 1 : Block.func_176210_f(entityBlock.func_175131_l()));
            }
        } else if(entityBlock != null)
            field_70170_p.func_72900_e(entityBlock);

        // Runs after the carried block has been removed or the particles spawned.
        super.func_70184_a(result);
    }
}
