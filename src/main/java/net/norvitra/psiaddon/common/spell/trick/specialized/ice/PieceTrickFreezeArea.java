/*
 * Freezes a round area around a point. As the area is walked block by block, grounded entities on
 * each block are hurt, slowed and extinguished, the ground is frozen into snow or ice, and
 * particles appear. Each frozen block is recorded with its time, and once the walk is set up,
 * removeBlocks from PieceTrickFreezePath is scheduled to melt the blocks back, using that class's
 * timing and pass-through constants.
 */
package net.norvitra.psiaddon.common.spell.trick.specialized.ice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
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
import net.norvitra.psiaddon.common.spell.trick.specialized.PieceTrickSpecializedAreaBlock;
import net.norvitra.psiaddon.common.util.UEntity;
import net.norvitra.psiaddon.common.util.UMath;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.api.spell.SpellRuntimeException;
import vazkii.psi.common.Psi;

public class PieceTrickFreezeArea extends PieceTrickSpecializedAreaBlock {
    public PieceTrickFreezeArea(Spell spell) {
        super(spell, LibSpecializations.COST_ICE, LibSpecializations.ITEM_ICE);
    }

    @Override
    public void executeAreaBlock(SpellContext context, Vector3 point, double radius, double damageMultiplier, boolean safe) throws SpellRuntimeException {
        World world = context.caster.field_70170_p;

        // Only entities found on the ground inside the radius can be hit, and when safe is set the
        // caster is excluded.
        List<Entity> entities = UEntity.getAffectedEntitiesOnGround(world, point, radius, safe ? context.caster : null);
        // One list is shared by every block callback, so damageEntities sees the whole walk's hits
        // rather than just one block's.
        List<Entity> hitEntities = new ArrayList<>();

        List<Vector3> vecs = getDirectionVectors(radius);
        // Filled by freezeBlock with each changed position and its placement time, then polled by
        // removeBlocks.
        HashMap<BlockPos, Long> blocks = new HashMap<>();

        // Start time for removeBlocks: nothing melts until BLOCK_EXIST_TIME has passed since this
        // moment.
        long time = System.currentTimeMillis();

        plotArea(world, point, vecs, radius, PieceTrickFreezePath.INTERVAL,(BlockPos blockPos) -> {

            damageEntities(entities, hitEntities, blockPos, 1, entity -> {
                if(entity instanceof EntityLivingBase){
                    // Damage is 1*damageMultiplier and the effect lasts multiplier*2 seconds. A
                    // multiplier of 1.5 gives 1.5 damage, 60 ticks at amplifier 1 and 3000 ms of
                    // particles.
                    entity.func_70097_a(DamageSource.field_76377_j,(float)(1 * damageMultiplier));
                    ((EntityLivingBase) entity).func_70690_d(new PotionEffect(MobEffects.field_76421_d,(int)(damageMultiplier * 2 * 20),(int)damageMultiplier));
                    PieceTrickFreeze.addFreezeEffects((EntityLivingBase) entity,(long)(damageMultiplier * 2 * 1000));
                }
                entity.func_70066_B();
            });

            // Leave the block the caster stands on alone when the caster is the focus
            if(!safe || !context.caster.func_180425_c().equals(blockPos))
                PieceTrickFreezePath.freezeBlock(world, blockPos, blocks);

            double i = blockPos.func_177958_n() + UMath.rand.nextDouble() - 0.5;
            double j = blockPos.func_177956_o() + 0.5 + UMath.rand.nextDouble() - 0.5;
            double k = blockPos.func_177952_p() + UMath.rand.nextDouble() - 0.5;

            Psi.proxy.wispFX(world, i, j,k, TrickIceBlast.r,TrickIceBlast.g,TrickIceBlast.b, 1.0F,0.05F);
        },true,true, PieceTrickFreezePath.PASS_THROUGH_MATERIALS);

        if(!world.field_72995_K) {
            // Volume grows with the square root of the radius, so a radius of 4 gives 2*3 = 6.
            // Both sounds are played only when the world is not remote.
            world.func_184148_a(null, point.x, point.y, point.z, SoundHandler.ice, SoundCategory.BLOCKS, MathHelper.func_76133_a(radius) * 3F, 0.5F);
            world.func_184148_a(null, point.x, point.y, point.z, SoundHandler.wind, SoundCategory.BLOCKS, MathHelper.func_76133_a(radius) * 3F, 0.75F);
        }

        // The radius is passed as the length, so the removal task runs longer for larger areas.
        PieceTrickFreezePath.removeBlocks(world, blocks, time, radius, PieceTrickFreezePath.BLOCK_EXIST_TIME, PieceTrickFreezePath.INTERVAL);
    }
}
