/*
 * Helpers that move water with spell effects. addPreventUpdateBlocks registers a position, and
 * each neighbour whose material is not Material.field_151586_h, with
 * EventHandlerPreventWaterUpdate. callWaterToPosition calls a runnable once a point that starts at
 * the source comes within 0.5 of the destination. The point moves 0.1 per run of a repeating
 * Updater task, with bubble particles where world.field_72995_K is true.
 */
package net.norvitra.psiaddon.common.spell.trick.specialized.water;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.material.Material;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.norvitra.psiaddon.common.handler.eventhandler.EventHandlerPreventWaterUpdate;
import net.norvitra.psiaddon.common.util.UBlock;
import net.norvitra.psiaddon.common.util.UMath;
import net.norvitra.psiaddon.common.util.Updater;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.SpellRuntimeException;

public class UWater{
    /**
     * Passes a null list, so the positions are registered but none are reported back.
     */
    public static void addPreventUpdateBlocks(World world, BlockPos blockPos) {
        addPreventUpdateBlocks(world, blockPos, null);
    }

    /**
     * When the list is non-null, it gets blockPos first and then the non-water neighbours. It is
     * appended to and never cleared, so repeated calls can add duplicates.
     */
    public static void addPreventUpdateBlocks(World world, BlockPos blockPos, List<BlockPos> preventUpdateList) {
        List<BlockPos> nonWaterNeighbours = new ArrayList<>();

        for (EnumFacing enumFacing : EnumFacing.values()) {
            BlockPos side = blockPos.func_177972_a(enumFacing);
            if (world.func_180495_p(side).func_185904_a() != Material.field_151586_h)
                nonWaterNeighbours.add(side);
        }

        if (preventUpdateList != null) {
            preventUpdateList.add(blockPos);
            preventUpdateList.addAll(nonWaterNeighbours);
        }

        // The neighbours and the centre are passed with opposite boolean flags, whose meaning lies
        // in EventHandlerPreventWaterUpdate.
        EventHandlerPreventWaterUpdate.addAllBlocks(world, nonWaterNeighbours, true);
        EventHandlerPreventWaterUpdate.addBlock(world, blockPos, false);
    }

    /**
     * Example: source (0,0,0) and destination (3,4,0) give distance 5. With maxDistance 8 the
     * travel starts, and the runnable fires after about 46 runs, when the remaining distance falls
     * to 0.5.
     */
    public static void callWaterToPosition(World world, Vector3 sourcePosition, Vector3 destination, double maxDistance, Runnable runnable) throws SpellRuntimeException {
        if (sourcePosition.equals(destination)) {
            runnable.run();
            return;
        }

        // Points from the destination to the source; only its magnitude is used here.
        Vector3 dir = sourcePosition.copy().subtract(destination);
        double distance = dir.mag();
        if(distance <= 0.5) {
            runnable.run();
            return;
        }
        if(distance > maxDistance)
            throw new SpellRuntimeException("psi.spellerror.outsideradius");

        BlockPos blockPos = sourcePosition.toBlockPos();
        // Only runs where field_72995_K is false, before any travel, on a source block whose
        // material is in waterSourcePlantMaterials.
        if(!world.field_72995_K && UBlock.isMaterial(world, blockPos, UBlock.waterSourcePlantMaterials))
            world.func_175655_b(blockPos, false);

        Vector3 particlePosition = sourcePosition.copy();
        // A one-element array lets the lambda flip a flag that later runs check. This keeps the
        // runnable to at most one call per invocation.
        boolean[] cancel = new boolean[] {false};

        Updater.addRepeatingTask(10000, 10, () -> {
            if(cancel[0])
                return;

            // Recomputed each run from particlePosition, which the lambda itself advances.
            Vector3 directionToPosition = destination.copy().subtract(particlePosition);
            double dist = directionToPosition.mag();
            if(dist <= 0.5) {
                cancel[0] = true;
                runnable.run();
                return;
            }

            // Each run moves the point a fixed 0.1 toward the destination, whatever the distance.
            particlePosition.add(directionToPosition.normalize().copy().multiply(0.1));

            if(world.field_72995_K) {
                for(int i = 0; i < 10; i++) {
                    // Each of the ten particles is offset by up to ±0.5 on every axis around the
                    // current point.
                    double x = particlePosition.x + (UMath.rand.nextDouble() - 0.5);
                    double y = particlePosition.y + (UMath.rand.nextDouble() - 0.5);
                    double z = particlePosition.z + (UMath.rand.nextDouble() - 0.5);

                    world.func_175688_a(EnumParticleTypes.WATER_BUBBLE, x, y, z, directionToPosition.x * 0.1, directionToPosition.y * 0.1, directionToPosition.z * 0.1);
                }
            }
        });
    }
}
