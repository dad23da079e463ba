package net.norvitra.psiaddon.common.spell.trick.attack.fire;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.minecraft.block.material.Material;
import net.minecraft.entity.Entity;
import net.minecraft.init.Blocks;
import net.minecraft.util.DamageSource;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.norvitra.psiaddon.common.handler.SoundHandler;
import net.norvitra.psiaddon.common.lib.LibElements;
import net.norvitra.psiaddon.common.spell.trick.attack.PieceTrickElementalAreaBlock;
import net.norvitra.psiaddon.common.util.UBlock;
import net.norvitra.psiaddon.common.util.UEntity;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.api.spell.SpellRuntimeException;

/**
 * Fire area trick: burns entities on the ground inside the radius and sets fire on flammable
 * blocks, which are later removed again.
 */
public class PieceTrickBlazeArea extends PieceTrickElementalAreaBlock {


    public PieceTrickBlazeArea(Spell spell) {
        super(spell, LibElements.COST_FIRE, LibElements.ITEM_FIRE);
    }

    @Override
    public void executeAreaBlock(SpellContext context, Vector3 focalPoint, double radius, double damageMultiplier, boolean casterFocus) throws SpellRuntimeException {
        World world = context.caster.field_70170_p;
        // With casterFocus the caster is passed to the lookup, so the caster is treated
        // differently from other entities near the focal point.
        List<Entity> entities = UEntity.getAffectedEntitiesOnGround(world, focalPoint, radius, casterFocus ? context.caster : null);
        // Shared with the plot callback so each entity is hit once, even when several plotted
        // positions reach it.
        List<Entity> blasted = new ArrayList<Entity>();
        List<Vector3> directionVectors = getDirectionVectors(radius);
        // Records when each fire block was placed, so removeBlocks can clear it BLOCK_EXIST_TIME
        // after placement.
        HashMap<BlockPos, Long> placedBlocks = new HashMap<BlockPos, Long>();
        // Start time of the cast, taken before plotting, which is the reference point for the
        // removal schedule.
        long startTime = System.currentTimeMillis();
        plotArea(world, focalPoint, directionVectors, radius, PieceTrickBlazePath.INTERVAL , (blastPosition) -> {
            damageEntities(entities, blasted, blastPosition, 1, blastTarget -> {
                // Damage scales with the multiplier: 2 deals 6 damage. The cast to int on the next line
                // happens before the doubling, so 2.7 gives 4 seconds of burning.
                blastTarget.func_70097_a(DamageSource.field_76372_a, (float) (damageMultiplier * 3));
                blastTarget.func_70015_d((int) damageMultiplier * 2);
                blasted.add(blastTarget);
            });
            // With casterFocus no fire is placed on the caster's own block; with a position
            // given it is.
            if(!casterFocus || !context.caster.func_180425_c().equals(blastPosition)) {
                // Only positions where a block was really placed go into the map, so nothing
                // unplaced is removed later.
                if (setBlock(world, blastPosition, false, Blocks.field_150480_ab.func_176223_P())) {
                    placedBlocks.put(blastPosition, System.currentTimeMillis());
                }
            }
            PieceTrickBlazePath.fireParticles(world,blastPosition);
        },true,false,UBlock.flammableMaterials);
        // The sound is only played here when field_72995_K is false.
        if (world.field_72995_K == false) {
            world.func_184148_a(null, focalPoint.x, focalPoint.y, focalPoint.z, SoundHandler.fire, SoundCategory.BLOCKS, 1.5F, 0.75F);
        }
        // Removal uses the fire material, so only blocks that are still fire when the timer runs
        // out are cleared.
        removeBlocks(world, placedBlocks,  startTime, radius, PieceTrickBlazePath.BLOCK_EXIST_TIME , PieceTrickBlazePath.INTERVAL , Material.field_151581_o);    }
}
