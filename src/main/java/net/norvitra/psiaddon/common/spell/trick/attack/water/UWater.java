/*
 * Static water helpers for the water tricks. addPreventUpdateBlocks registers a block and its
 * non-water neighbours with EventHandlerPreventWaterUpdate before a trick places water there.
 * callWaterToPosition animates water travelling from a source to a destination and runs a callback
 * on arrival. Tricks such as the projectile, wall and surge use it so they act only once their
 * water has reached the target.
 */
package net.norvitra.psiaddon.common.spell.trick.attack.water;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.block.material.Material;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.norvitra.psiaddon.common.handler.eventhandler.EventHandlerPreventWaterUpdate;
import net.norvitra.psiaddon.common.util.UBlock;
import net.norvitra.psiaddon.common.util.Updater;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.SpellRuntimeException;

public class UWater {
    /**
     * Performs the same registration without keeping a list, so these positions cannot be released
     * later in one batch.
     */
    public static void addPreventUpdateBlocks(World world, BlockPos blockPos) {
        addPreventUpdateBlocks(world, blockPos, null);
    }

    public static void addPreventUpdateBlocks(World world, BlockPos blockPos, List<BlockPos> preventUpdateList) {
        // Checks all six faces and collects only the neighbours whose material is not water.
        List<BlockPos> nonWaterNeighbours = new ArrayList<>();
        for (EnumFacing enumFacing : EnumFacing.values()) {
            BlockPos side = blockPos.func_177972_a(enumFacing);
            if (world.func_180495_p(side).func_185904_a() != Material.field_151586_h) {
                nonWaterNeighbours.add(side);
            }
        }
        // When a list is given, the block and those neighbours are appended so the caller can
        // release them later.
        if (preventUpdateList != null) {
            preventUpdateList.add(blockPos);
            preventUpdateList.addAll(nonWaterNeighbours);
        }

        // The neighbours are registered with the flag true and the block itself with false.
        EventHandlerPreventWaterUpdate.addAllBlocks(world, nonWaterNeighbours, true);
        EventHandlerPreventWaterUpdate.addBlock(world, blockPos, false);
    }

    // Moves a stream of water particles from the source to the destination, then runs the task
    public static void callWaterToPosition(World world, Vector3 sourcePosition, Vector3 destination, double maxDistance, Runnable runnable) throws SpellRuntimeException {
        if (sourcePosition.equals(destination)) {
            runnable.run();
            return;
        }
        // Only the length of this vector is used: half a block or less runs the task at once, and
        // anything beyond maxDistance fails the cast.
        Vector3 dir = sourcePosition.copy().subtract(destination);
        double distance = dir.mag();
        if (distance <= 0.5) {
            runnable.run();
            return;
        }
        if (distance > maxDistance) {
            throw new SpellRuntimeException("psi.spellerror.outsideradius");
        }
        BlockPos blockPos = sourcePosition.toBlockPos();
        // On the server, a plant-type block at the source is broken without drops.
        if (!world.field_72995_K && UBlock.isMaterial(world, blockPos, UBlock.waterSourcePlantMaterials)) {
            world.func_175655_b(blockPos, false);
        }
        Vector3 particlePosition = sourcePosition.copy();

        Random rand = new Random(System.currentTimeMillis());

        // A one-element array lets the lambda set a stop flag, so any later call of the task
        // returns at once after arrival.
        boolean[] cancel = {false};
        Updater.addRepeatingTask(10000, 10, () -> {

            if (cancel[0]) return;

            Vector3 directionToPosition = destination.copy().subtract(particlePosition);
            double dist = directionToPosition.mag();
            if (dist <= 0.5) {
                cancel[0] = true;
                runnable.run();
                return;
            }
            // Each call moves the particle point 0.1 toward the destination; a 5-block gap needs
            // 45 steps to come within 0.5.
            particlePosition.add(directionToPosition.normalize().copy().multiply(0.1));
            // Particles are spawned only on the client, ten per step, each jittered by up to half
            // a block on every axis.
            if (world.field_72995_K) {
                for (int i = 0; i < 10; i++) {
                    double x = particlePosition.x + (rand.nextDouble() - 0.5);
                    double y = particlePosition.y + (rand.nextDouble() - 0.5);
                    double z = particlePosition.z + (rand.nextDouble() - 0.5);
                    world.func_175688_a(EnumParticleTypes.WATER_BUBBLE, x, y, z, directionToPosition.x * 0.1, directionToPosition.y * 0.1, directionToPosition.z * 0.1);
                }
            }
        });
    }

}
