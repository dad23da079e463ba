/*
 * Lays a burning path. plotPath walks the plotted direction vectors one step every INTERVAL ms.
 * Each step strikes nearby ground entities once each, places fire unless the step is the caster's
 * own block, and spawns a flame particle. Each placed fire is stored in removalMap with its time,
 * and after plotting that map, the start time, BLOCK_EXIST_TIME and INTERVAL go to removeBlocks.
 * Both constants and fireParticles are also used by PieceTrickBlazeArea.
 */
package net.norvitra.psiaddon.common.spell.trick.specialized.fire;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.minecraft.block.material.Material;
import net.minecraft.entity.Entity;
import net.minecraft.init.Blocks;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.world.World;
import net.norvitra.psiaddon.common.handler.SoundHandler;
import net.norvitra.psiaddon.common.lib.LibSpecializations;
import net.norvitra.psiaddon.common.spell.trick.specialized.PieceTrickSpecializedPath;
import net.norvitra.psiaddon.common.util.UBlock;
import net.norvitra.psiaddon.common.util.UEntity;
import net.norvitra.psiaddon.common.util.UMath;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.api.spell.SpellRuntimeException;

public class PieceTrickBlazePath extends PieceTrickSpecializedPath {
    public static final long BLOCK_EXIST_TIME = 1000; //time blocks will exist for before being removed (ms)
    public static final long INTERVAL = 80; //ms between steps

    public PieceTrickBlazePath(Spell spell) {
        super(spell, LibSpecializations.COST_FIRE, LibSpecializations.ITEM_FIRE);
    }

    @Override
    public void executePath(SpellContext context, Vector3 focalPoint, Vector3 direction, double length, double width, double damageMultiplier) throws SpellRuntimeException {
        World world = context.caster.field_70170_p;
        // The entity list is taken once before plotting, so entities that come into range during
        // the walk are never struck.
        List<Entity> allEntities = UEntity.getAffectedEntitiesOnGround(world, focalPoint, length, context.caster); //all entities in range
        List<Entity> hitEntities = new ArrayList<>();
        List<Vector3> plotDirections = getDirectionVectors(direction, length, width); //plot directions
        HashMap<BlockPos, Long> removalMap = new HashMap<>();
        long now = System.currentTimeMillis();
        plotPath(world, focalPoint, plotDirections, length, INTERVAL, blockPos -> {
            damageEntities(allEntities, hitEntities, blockPos, 1, entity -> {
                // A multiplier of 2 gives 3*2 = 6 damage and (int)2*2 = 4 for the fire call;
                // because the cast comes before the multiply, 2.9 gives 8.7 damage but still 4.
                entity.func_70097_a(DamageSource.field_76372_a, (float) (3 * damageMultiplier)); //deal damage
                entity.func_70015_d((int) damageMultiplier * 2); //set fire
                hitEntities.add(entity); //do not hit again
            });
            if(!context.caster.func_180425_c().equals(blockPos)) {
                if(setBlock(world, blockPos, false, Blocks.field_150480_ab.func_176223_P())) //set fire if position not equal to caster
                    removalMap.put(blockPos, System.currentTimeMillis());
            }
            fireParticles(world, blockPos);
        }, true, false, UBlock.flammableMaterials);
        // Volume grows with the square root of the length, so length 9 gives 3*sqrt(9) = 9; the
        // sound is only played when field_72995_K is false.
        if(!world.field_72995_K) world.func_184148_a(null, focalPoint.x, focalPoint.y, focalPoint.z, SoundHandler.fire, SoundCategory.BLOCKS, 3 * MathHelper.func_76133_a(length), 0.75F);
        removeBlocks(world, removalMap, now, length, BLOCK_EXIST_TIME, INTERVAL, Material.field_151581_o);
    }

    /**
     * Spawns one FLAME particle with x and z within ±0.5 of the block coordinates and y between
     * the block's base and one block above, moving upward at 0.05.
     */
    public static void fireParticles(World world, BlockPos pos) {
        double x = pos.func_177958_n() + UMath.rand.nextDouble() - 0.5D;
        double y = pos.func_177956_o() + 0.5D + UMath.rand.nextDouble() - 0.5D;
        double z = pos.func_177952_p() + UMath.rand.nextDouble() - 0.5D;
        world.func_175688_a(EnumParticleTypes.FLAME, x, y, z, 0.0D, 0.05D, 0.0D);
    }

}
