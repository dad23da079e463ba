/*
 * Freezes a line running from a point in a direction. Blocks along the path are walked at a fixed
 * interval, and each step hits grounded entities, turns water below into ice or lays snow, and
 * spawns particles. Every changed block goes into a map of position to placement time, which
 * removeBlocks later polls to melt snow and ice back. Both helpers are static and shared with the
 * area trick.
 */
package net.norvitra.psiaddon.common.spell.trick.specialized.ice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.minecraft.block.BlockSnow;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.init.Blocks;
import net.minecraft.init.MobEffects;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.DamageSource;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.world.World;
import net.norvitra.psiaddon.common.handler.SoundHandler;
import net.norvitra.psiaddon.common.lib.LibSpecializations;
import net.norvitra.psiaddon.common.spell.trick.common.elementalblast.TrickIceBlast;
import net.norvitra.psiaddon.common.spell.trick.specialized.PieceTrickSpecializedPath;
import net.norvitra.psiaddon.common.util.UBlock;
import net.norvitra.psiaddon.common.util.UEntity;
import net.norvitra.psiaddon.common.util.UMath;
import net.norvitra.psiaddon.common.util.Updater;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.api.spell.SpellRuntimeException;
import vazkii.psi.common.Psi;

public class PieceTrickFreezePath extends PieceTrickSpecializedPath {

    /**
     * Milliseconds a frozen block lasts before it may be removed; removeBlocks adds a random extra
     * of up to a fifth of this for each block.
     */
    static final long BLOCK_EXIST_TIME = 1000;
    /**
     * Passed to the plotting walk as its interval and used as the period of the removal task.
     */
    static final long INTERVAL = 80;
    /**
     * Materials the plotting walk passes through. The array is shared with the area trick, so
     * editing it affects both.
     */
    static Material[] PASS_THROUGH_MATERIALS = new Material[] {Material.field_151588_w,Material.field_151598_x,Material.field_151597_y,Material.field_151596_z,Material.field_151584_j };

    public PieceTrickFreezePath(Spell spell) {
        super(spell, LibSpecializations.COST_ICE, LibSpecializations.ITEM_ICE);
    }

    @Override
    public void executePath(SpellContext context, Vector3 point, Vector3 direction, double length, double width, double damageMultiplier) throws SpellRuntimeException {
        World world = context.caster.field_70170_p;

        // Unlike the area trick, the caster is always excluded here.
        List<Entity> entities = UEntity.getAffectedEntitiesOnGround(world, point, length, context.caster);
        List<Entity> hitEntities = new ArrayList<>();

        List<Vector3> vecs = getDirectionVectors(direction, length, width);
        HashMap<BlockPos, Long> blocks = new HashMap<>();

        long time = System.currentTimeMillis();

        plotPath(world, point, vecs, length, INTERVAL,(BlockPos blockPos) -> {

            damageEntities(entities, hitEntities, blockPos, 1, entity -> {
                if(entity instanceof EntityLivingBase){
                    // Damage is 1.5*damageMultiplier and the effect lasts multiplier*4 seconds. A
                    // multiplier of 2 gives 3 damage, 160 ticks at amplifier 2 and 8000 ms of
                    // particles.
                    entity.func_70097_a(DamageSource.field_76377_j,(float)(1.5 * damageMultiplier));
                    ((EntityLivingBase) entity).func_70690_d(new PotionEffect(MobEffects.field_76421_d,(int)(damageMultiplier * 4 * 20),(int)damageMultiplier));
                    PieceTrickFreeze.addFreezeEffects((EntityLivingBase) entity,(long)(damageMultiplier * 4 * 1000));
                }
                entity.func_70066_B();
            });

            freezeBlock(world, blockPos, blocks);

            double i = blockPos.func_177958_n() + UMath.rand.nextDouble() - 0.5;
            double j = blockPos.func_177956_o() + 0.5 + UMath.rand.nextDouble() - 0.5;
            double k = blockPos.func_177952_p() + UMath.rand.nextDouble() - 0.5;

            Psi.proxy.wispFX(world, i, j,k, TrickIceBlast.r,TrickIceBlast.g,TrickIceBlast.b, 1.0F,0.05F);
        },true,true,PASS_THROUGH_MATERIALS);

        if(!world.field_72995_K) {
            world.func_184148_a(null, point.x, point.y, point.z, SoundHandler.ice, SoundCategory.BLOCKS, MathHelper.func_76133_a(length) * 3F, 0.5F);
            world.func_184148_a(null, point.x, point.y, point.z, SoundHandler.wind, SoundCategory.BLOCKS, MathHelper.func_76133_a(length) * 3F, 0.75F);
        }

        removeBlocks(world, blocks, time, length, BLOCK_EXIST_TIME, INTERVAL);
    }

    // Periodically melts the placed snow and ice back once each block has existed long enough
    public static void removeBlocks(final World world, final HashMap<BlockPos,Long> blocks,final long time,final double length,final long blockExistTime,final long interval) {
        // The task's total time is blockExistTime + interval*(length+2) + 500, so it grows with
        // the walk length. A length of 10 with the defaults gives 1000 + 960 + 500 = 2460.
        Updater.addRepeatingTask((long)(blockExistTime + interval * (length + 2) + 500), interval, () -> {

            try{
                // Until blockExistTime has passed since the cast began, each run returns without
                // touching any block.
                if(time + blockExistTime > System.currentTimeMillis())
                    return;

                for(BlockPos blockPos : blocks.keySet()) {

                    // Each block waits for its own placement time plus blockExistTime plus a
                    // random 0 to blockExistTime/5 - 1 ms (0 to 199 for 1000), so blocks melt
                    // unevenly. blockExistTime must be at least 5, or nextInt gets a zero bound
                    // and throws IllegalArgumentException, which is not caught below.
                    if(blocks.get(blockPos) + blockExistTime + UMath.rand.nextInt((int)(blockExistTime / 5)) > System.currentTimeMillis())
                        continue;

                    // Snow is cleared to air and ice returns to water. Entries stay in the map,
                    // but a position that no longer holds either material is left alone.
                    if(UBlock.isMaterial(world,blockPos,Material.field_151597_y,Material.field_151596_z))
                        world.func_175698_g(blockPos);
                    else if(world.func_180495_p(blockPos).func_185904_a() == Material.field_151588_w)
                        world.func_175656_a(blockPos, Blocks.field_150355_j.func_176223_P());
                }

            } catch (NullPointerException ignored) {}
        });
    }


    /**
     * Looks at the block below pos first: water there becomes ice and that lower position is
     * recorded. Otherwise, unless pos is already snow, it asks setBlock for a snow layer of 1 to 4
     * layers at pos and records pos only if setBlock reports a change. Recording a position again
     * overwrites its time and restarts its melt countdown.
     */
    public static void freezeBlock(World world, BlockPos pos, HashMap<BlockPos,Long> blocks) {
        boolean changed = false;

        BlockPos newPos = pos.func_177977_b();

        IBlockState state = world.func_180495_p(newPos);
        if(state.func_177230_c() == Blocks.field_150355_j) {
            world.func_175656_a(newPos, Blocks.field_150432_aD.func_176223_P());
            pos = newPos;
            changed = true;
        }else if(!UBlock.isMaterial(world,pos,Material.field_151597_y,Material.field_151596_z)){
            if(setBlock(world,pos,true,Blocks.field_150431_aC.func_176223_P().func_177226_a(BlockSnow.field_176315_a,UMath.rand.nextInt(4) + 1)))
                changed = true;
        }

        if(changed) {
            blocks.put(pos, System.currentTimeMillis());
        }
    }
}
