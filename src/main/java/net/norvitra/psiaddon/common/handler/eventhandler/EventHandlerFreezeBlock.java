/*
 * Keeps a static map from block position to a timed freeze record. On server ticks it reverts
 * every position whose time has passed. Reverting writes a replacement state chosen from the block
 * currently at that position. The expired positions are then dropped from the map after the loop.
 */
package net.norvitra.psiaddon.common.handler.eventhandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.minecraft.init.Blocks;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.relauncher.Side;

public class EventHandlerFreezeBlock {
    private static HashMap<BlockPos, FreezeBlock> blockPositionMap = new HashMap<>();

    public static void setFreezeBlock(World world, BlockPos position, long time) {
        // The record stores its own start time. A second call for the same position restarts its
        // timer and replaces the stored world.
        blockPositionMap.put(position, new FreezeBlock(world, System.currentTimeMillis(), time));
    }

    @SubscribeEvent
    public void update (TickEvent event) {
        // Spells freeze blocks on the server thread; the client thread leaves the map and the
        // server's world alone.
        if (event.side != Side.SERVER)
            return;
        List<BlockPos> toRemove = new ArrayList<>();
        for (BlockPos position : blockPositionMap.keySet()) {
            FreezeBlock freezeBlock = blockPositionMap.get(position);
            // For example, a record with start 5000 and time 3000 fires on the first server tick
            // at or after 8000.
            if (freezeBlock.initialTime + freezeBlock.time <= System.currentTimeMillis()) {
                // Two blocks are swapped. A Blocks.field_150432_aD block gets field_150355_j's
                // default state, and a field_150343_Z block gets field_150353_l's default state.
                // Any other block has its current state written back.
                freezeBlock.world.func_175656_a(position, freezeBlock.world.func_180495_p(position).func_177230_c() == Blocks.field_150432_aD
                        ? Blocks.field_150355_j.func_176223_P()
                        : freezeBlock.world.func_180495_p(position).func_177230_c() == Blocks.field_150343_Z
                            ? Blocks.field_150353_l.func_176223_P()
                            : freezeBlock.world.func_180495_p(position));
                toRemove.add(position);
            }
        }
        // Positions are removed after the loop so the key set is not changed during iteration.
        toRemove.forEach(blockPositionMap::remove);
    }

    private static class FreezeBlock {
        public long initialTime, time;
        public World world;

        public FreezeBlock(World world, long initialTime, long time) {
            this.world = world;
            this.initialTime = initialTime;
            this.time = time;
        }
    }
}
