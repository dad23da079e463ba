/*
 * Fire path trick. It gathers on-ground entities within `length` of the focal point, with the
 * caster passed to that lookup. It then hands direction vectors built from the direction, length
 * and width to plotPath. Each blast position the callback receives damages and ignites entities,
 * tries to set a fire block and spawns a flame particle. Each fire block that is set is recorded
 * with the time it was placed. After plotting, removeBlocks gets those records with the start time
 * and the two constants, and PieceTrickBlazeArea reuses the constants and fireParticles.
 */
package net.norvitra.psiaddon.common.spell.trick.attack.fire;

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
import net.norvitra.psiaddon.common.lib.LibElements;
import net.norvitra.psiaddon.common.spell.trick.attack.PieceTrickElementalPath;
import net.norvitra.psiaddon.common.util.UBlock;
import net.norvitra.psiaddon.common.util.UEntity;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.api.spell.SpellRuntimeException;

public class PieceTrickBlazePath extends PieceTrickElementalPath {
    /**
     * Passed to removeBlocks together with INTERVAL here and in PieceTrickBlazeArea, alongside
     * times taken from System.currentTimeMillis.
     */
    public static final long BLOCK_EXIST_TIME = 1000;
    public static final long INTERVAL = 80;

    public PieceTrickBlazePath(Spell spell) {
        super(spell, LibElements.COST_FIRE, LibElements.ITEM_FIRE);
    }

    @Override
    public void executePath(SpellContext context, Vector3 focalPoint, Vector3 direction, double length, double width, double damageMultiplier) throws SpellRuntimeException {
        World world = context.caster.field_70170_p;
        // The entity search radius here is the length, and the caster is always passed in.
        List<Entity> entities = UEntity.getAffectedEntitiesOnGround(world, focalPoint, length, context.caster);
        // The callback appends each hit entity, and the same list goes into every later
        // damageEntities call on this path.
        List<Entity> blasted = new ArrayList<Entity>();
        List<Vector3> directionVectors = getDirectionVectors(direction, length, width);
        // Keyed by position, so a position fired twice keeps only its latest placement time.
        HashMap<BlockPos, Long> placedBlocks = new HashMap<BlockPos, Long>();
        // Taken before plotting begins, so removeBlocks gets a reference time that comes before
        // every recorded placement.
        long startTime = System.currentTimeMillis();
        plotPath(world, focalPoint, directionVectors, length, INTERVAL, (blastPosition) -> {
            damageEntities(entities, blasted, blastPosition, 1 , blastTarget -> {
                    // Damage scales with the multiplier: 3 deals 9. The int cast on the next
                    // line happens before the doubling, so 3.9 gives 6 seconds of burning.
                    blastTarget.func_70097_a(DamageSource.field_76372_a, (float) (damageMultiplier * 3));
                    blastTarget.func_70015_d((int) damageMultiplier * 2);
                    blasted.add(blastTarget);
                });
            // Fire is never placed on the caster's own block, unlike the area variant's mode
            // with a position given.
            if(!context.caster.func_180425_c().equals(blastPosition)) {
                // Only positions where setBlock reports success are recorded, so removeBlocks
                // never gets a position where no fire was placed.
                if (setBlock(world, blastPosition, false, Blocks.field_150480_ab.func_176223_P())) {
                    placedBlocks.put(blastPosition, System.currentTimeMillis());
                }
            }
            fireParticles(world,blastPosition);
        },true,false,UBlock.flammableMaterials);
        // The sound is played only on the server side of the world.
        if (world.field_72995_K == false) {
            // Volume grows with the square root of the length, so length 4 gives 6.0.
            world.func_184148_a(null, focalPoint.x, focalPoint.y, focalPoint.z, SoundHandler.fire, SoundCategory.BLOCKS, MathHelper.func_76133_a(length) * 3.0F, 0.75F);
        }
        // Runs after plotting, when placedBlocks is complete; fire material is passed along with
        // the recorded positions.
        removeBlocks(world, placedBlocks, startTime, length, BLOCK_EXIST_TIME, INTERVAL, Material.field_151581_o);
    }
    /**
     * Puts one flame at the block position, offset by -0.5 to 0.5 on x and z and 0 to 1 on y,
     * since 0.5 + (r - 0.5) is just r, drifting upward at 0.05.
     */
    public static void fireParticles(World world, BlockPos destination) {
        double x = destination.func_177958_n()+ (rand.nextDouble()) -.5;
        double y = destination.func_177956_o()+ (0.5+(rand.nextDouble()-.5));
        double z = destination.func_177952_p()+ (rand.nextDouble()) -.5;
        world.func_175688_a(EnumParticleTypes.FLAME,x,y,z,0,0.05,0);
    }
}
