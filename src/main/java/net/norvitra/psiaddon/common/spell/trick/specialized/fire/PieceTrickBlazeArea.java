/*
 * Burns an area outward from a focal point. plotArea steps over the radius every
 * PieceTrickBlazePath.INTERVAL ms, and at each block it strikes nearby ground entities once each,
 * tries to place fire and spawns a flame particle. Each successful fire placement is stored in
 * removalMap with its time. After plotting, that map goes to removeBlocks together with the start
 * time, the radius and PieceTrickBlazePath.BLOCK_EXIST_TIME. The timing constants and
 * fireParticles come from PieceTrickBlazePath.
 */
package net.norvitra.psiaddon.common.spell.trick.specialized.fire;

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
import net.norvitra.psiaddon.common.lib.LibSpecializations;
import net.norvitra.psiaddon.common.spell.trick.specialized.PieceTrickSpecializedAreaBlock;
import net.norvitra.psiaddon.common.util.UBlock;
import net.norvitra.psiaddon.common.util.UEntity;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.api.spell.SpellRuntimeException;

public class PieceTrickBlazeArea extends PieceTrickSpecializedAreaBlock {

    public PieceTrickBlazeArea(Spell spell) {
        super(spell, LibSpecializations.COST_FIRE, LibSpecializations.ITEM_FIRE);
    }

    @Override
    public void executeAreaBlock(SpellContext context, Vector3 focalPoint, double radius, double damageMultiplier, boolean casterCentered) throws SpellRuntimeException {
        World world = context.caster.field_70170_p;
        // The caster is given to the entity query only when the area is centred on it; otherwise
        // null is passed.
        List<Entity> allEntities = UEntity.getAffectedEntitiesOnGround(world, focalPoint, radius, casterCentered ? context.caster : null); //all entities in range
        List<Entity> hitEntities = new ArrayList<>();
        List<Vector3> plotDirections = getDirectionVectors(radius);
        HashMap<BlockPos, Long> removalMap = new HashMap<>();
        // The start time is taken before any step runs, so every time recorded in removalMap is at
        // or after it.
        long now = System.currentTimeMillis();
        plotArea(world, focalPoint, plotDirections, radius, PieceTrickBlazePath.INTERVAL, blockPos -> {
            damageEntities(allEntities, hitEntities, blockPos, 1, entity -> {
                entity.func_70097_a(DamageSource.field_76372_a, (float) (3 * damageMultiplier)); //deal damage
                // The cast applies before the multiply, so the fraction is dropped first: a
                // multiplier of 1.7 gives 5.1 damage but (int)1.7*2 = 2 for the fire call.
                entity.func_70015_d((int) damageMultiplier * 2); //set fire
                hitEntities.add(entity); //do not hit again
            });
            // The caster's block is spared only when the area is centred on the caster; an area
            // away from the caster tries every plotted block.
            if(!casterCentered || !context.caster.func_180425_c().equals(blockPos)) {
                // Only positions where setBlock reports success are stored, so removeBlocks only
                // gets positions where this trick placed fire.
                if(setBlock(world, blockPos, false, Blocks.field_150480_ab.func_176223_P())) //set fire if position not equal to caster
                    removalMap.put(blockPos, System.currentTimeMillis());
            }
            PieceTrickBlazePath.fireParticles(world, blockPos);
        }, true, false, UBlock.flammableMaterials);
        if(!world.field_72995_K) world.func_184148_a(null, focalPoint.x, focalPoint.y, focalPoint.z, SoundHandler.fire, SoundCategory.BLOCKS, 1.5F, 0.75F);
        removeBlocks(world, removalMap, now, radius, PieceTrickBlazePath.BLOCK_EXIST_TIME, PieceTrickBlazePath.INTERVAL, Material.field_151581_o);
    }
}
