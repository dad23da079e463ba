package net.norvitra.psiaddon.common.handler.eventhandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;

import net.minecraft.block.material.Material;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.fml.common.eventhandler.Event;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

/**
 * Event Handler to prevent water updates
 */
public class EventHandlerPreventWaterUpdate {

    /**
     * Per-world position lists, keyed by World. The air list drives the tick sweep below; the
     * water list marks positions that sweep must leave alone.
     */
    private static HashMap<World, List<BlockPos>> waterBlocks = new HashMap<>();
    private static HashMap<World, List<BlockPos>> airBlocks = new HashMap<>();

    /**
     * Returns the stored list when the world has one, otherwise a fresh empty list that is not
     * stored until putList runs. Callers must always pair this with putList or their change is
     * lost.
     */
    private static List<BlockPos> getBlockPosList(World world, boolean air) {
        HashMap<World, List<BlockPos>> map = air ? airBlocks : waterBlocks;
        List<BlockPos> blockPosList;
        if (map.containsKey(world)) {
            blockPosList = map.get(world);
        } else {
            blockPosList = new ArrayList<>();
        }
        return blockPosList;
    }

    private static void putList(World world, List<BlockPos> blockPosList, boolean air) {
        if (air) {
            airBlocks.put(world, blockPosList);
        } else {
            waterBlocks.put(world, blockPosList);
        }
    }

    /**
     * @param world    World
     * @param blockPos BlockPos
     * @param air      When true, add to air list, when false, add to water list
     */
    public static void addBlock(World world, BlockPos blockPos, boolean air) {
        // Duplicates are kept: adding the same position twice stores it twice, and List.remove in
        // removeBlock drops only one copy.
        List<BlockPos> list = getBlockPosList(world, air);
        list.add(blockPos);
        putList(world, list, air);
    }

    /**
     * @param world    World
     * @param blockPositions BlockPos
     * @param air      When true, add to air list, when false, add to water list
     */
    public static void addAllBlocks(World world, Collection<? extends BlockPos> blockPositions, boolean air) {
        List<BlockPos> list = getBlockPosList(world, air);
        list.addAll(blockPositions);
        putList(world, list, air);
    }

    /**
     * Removes block from both water and air
     *
     * @param world    World
     * @param blockPos BlockPos
     */
    public static void removeBlock(World world, BlockPos blockPos) {
        // Both lists are written back even when nothing was removed, so this registers empty lists
        // for a world that had none.
        List<BlockPos> airList = getBlockPosList(world, true);
        List<BlockPos> waterList = getBlockPosList(world, false);
        airList.remove(blockPos);
        waterList.remove(blockPos);
        putList(world, airList, true);
        putList(world, waterList, false);
    }

    /**
     * Removes entries from both air and water
     *
     * @param world    World
     * @param blockPositions BlockPos
     */
    public static void removeAllBlocks(World world, Collection<? extends BlockPos> blockPositions) {
        List<BlockPos> airList = getBlockPosList(world, true);
        List<BlockPos> waterList = getBlockPosList(world, false);
        // removeAll uses BlockPos.equals, so any equal position is removed, not just the same
        // instance.
        airList.removeAll(blockPositions);
        waterList.removeAll(blockPositions);
        putList(world, airList, true);
        putList(world, waterList, false);
    }

    /**
     * @param world    World
     * @param blockPositions Collection
     * @param air      Remove from air list or water list, when true, remove from air list, when false, remove from water list
     */
    public static void removeAllBlocks(World world, Collection<? extends BlockPos> blockPositions, boolean air) {
        List<BlockPos> list = getBlockPosList(world, air);
        list.removeAll(blockPositions);
        putList(world, list, air);
    }

    /**
     * Compares BlockPos value instead of reference
     *
     * @param blockPosList List to check
     * @param blockPos     BlockPos to check for
     * @return True if BlockPos is in the list, False if BlockPos is not in the list
     */
    private boolean contains(List<BlockPos> blockPosList, BlockPos blockPos) {
        // Matches on the three coordinates, so a position built separately with the same x, y and
        // z counts as present.
        return blockPosList.stream().anyMatch(pos -> pos.func_177958_n() == blockPos.func_177958_n() && pos.func_177956_o() == blockPos.func_177956_o() && pos.func_177952_p() == blockPos.func_177952_p());
    }

    @SubscribeEvent
    public void onUpdate(TickEvent event) {
        // TickEvent fires for every phase, so on a server tick this sweep can run more than once.
        if (event.type == TickEvent.Type.SERVER) {
            try {
                // Every air position whose block is still water is cleared, unless the same
                // position is also in the water list. A ConcurrentModificationException from a
                // list changed mid-sweep abandons the rest of this tick; the next tick retries.
                for (World world : airBlocks.keySet()) {
                    for (BlockPos blockPos : airBlocks.get(world)) {
                        if (!contains(getBlockPosList(world, false), blockPos) && world.func_180495_p(blockPos).func_185904_a() == Material.field_151586_h) {
                            world.func_175698_g(blockPos);
                        }
                    }
                }
            } catch (ConcurrentModificationException ignored) {

            }

        }
    }

    @SubscribeEvent
    public void onFluidSourceCreate(BlockEvent.CreateFluidSourceEvent event) {
        try {
            // Only the air list of the event's own world is checked against the event position.
            for (World world : airBlocks.keySet()) {
                if (world == event.getWorld() && contains(getBlockPosList(world, true), event.getPos())) {
                    event.setResult(Event.Result.DENY);
                }
            }
        } catch (ConcurrentModificationException ignored) {

        }
    }
}
