/*
 * Projectile with a flame trail. Its impact, handled only on the non-remote side, damages and
 * ignites a hit entity and places a fire block near a hit block. Speed 1.5 is passed to
 * EntityElementalProjectile, and the base impact handling runs before the sound, damage and fire.
 */
package net.norvitra.psiaddon.common.entity.projectile;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.init.Blocks;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.norvitra.psiaddon.PsiAddons;
import net.norvitra.psiaddon.common.entity.EntityElementalProjectile;
import net.norvitra.psiaddon.common.handler.SoundHandler;

public class EntityFireBall extends EntityElementalProjectile {

    public EntityFireBall(World worldIn) {
        super(worldIn);
    }

    public EntityFireBall(World worldIn, double x, double y, double z, Vec3d direction, float power, EntityLivingBase thrower) {
        super(worldIn, x, y, z, direction, power, 1.5F, thrower);
    }

    @Override
    public void func_70071_h_(){
        super.func_70071_h_();

        // Fifteen flame particles per call, each jittered up to 0.3 blocks on every axis, spawned
        // only when field_72995_K is set.
        for (int i = 0; i < 15; i++) {
            double x = this.field_70165_t + 0.6 * (this.field_70146_Z.nextDouble() - 0.5);
            double y = this.field_70163_u + 0.6 * (this.field_70146_Z.nextDouble() - 0.5);
            double z = this.field_70161_v + 0.6 * (this.field_70146_Z.nextDouble() - 0.5);

            if(field_70170_p.field_72995_K)
                PsiAddons.proxy.spawnParticleWithAge(EnumParticleTypes.FLAME, x, y, z, field_70159_w * 0.1, field_70181_x * 0.1, field_70179_y * 0.1, 4);
        }
    }

    @Override
    protected void func_70184_a(RayTraceResult result) {
        // Everything below, including the base handling and any block placement, happens only on
        // the non-remote side.
        if(field_70170_p.field_72995_K)
            return;
        super.func_70184_a(result);

            field_70170_p.func_184148_a(null, field_70165_t, field_70163_u, field_70161_v, SoundHandler.fire, SoundCategory.NEUTRAL, 0.5F, 0.75F);

        if(result.field_72308_g != null){
            // With power 3.7, damage is 4.625 and func_70015_d receives 3, because the cast
            // truncates.
            result.field_72308_g.func_70097_a(DamageSource.field_76372_a, 1.25f * getPower());

            result.field_72308_g.func_70015_d((int) getPower());
        }
        if(result.field_72313_a == RayTraceResult.Type.BLOCK){
            //place fire at the first air or replaceable spot, checking from below the hit block upward
            BlockPos pos = result.func_178782_a().func_177977_b();
            IBlockState state = field_70170_p.func_180495_p(pos);
            if(!state.func_177230_c().isAir(state, field_70170_p, pos) && !state.func_177230_c().func_176200_f(field_70170_p, pos)){
                pos = pos.func_177984_a();
                state = field_70170_p.func_180495_p(pos);
                if(!state.func_177230_c().isAir(state, field_70170_p, pos) && !state.func_177230_c().func_176200_f(field_70170_p, pos)){
                    pos = pos.func_177984_a();
                    state = field_70170_p.func_180495_p(pos);
                    if(state.func_177230_c().isAir(state, field_70170_p, pos) || state.func_177230_c().func_176200_f(field_70170_p, pos)){
                        field_70170_p.func_175656_a(pos, Blocks.field_150480_ab.func_176223_P());
                    }
                } else
                  field_70170_p.func_175656_a(pos, Blocks.field_150480_ab.func_176223_P());
            } else
                field_70170_p.func_175656_a(pos, Blocks.field_150480_ab.func_176223_P());
        }
    }
}
