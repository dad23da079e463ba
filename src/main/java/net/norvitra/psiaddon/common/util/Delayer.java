package net.norvitra.psiaddon.common.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.List;

import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

/**
 * Runs each task once after its delay in milliseconds, counted from when it was added, checked on
 * every client or server tick event.
 */
public class Delayer {
    private static List<Delay> delayList = Collections.synchronizedList(new ArrayList<>());

    public static void addDelayedTask(long time, Runnable runnable) {
        delayList.add(new Delay(runnable, time));
    }

    @SubscribeEvent
    public void updateEvent(TickEvent event) {
        if(event.type != TickEvent.Type.CLIENT && event.type != TickEvent.Type.SERVER)
            return;

        List<Delay> toRemove = new ArrayList<>();

        try {
            // Wall-clock time, not tick count, decides readiness; a task added with time 0 runs on
            // the next tick event. The pass walks a copy, so tasks added meanwhile (by a task, or
            // by the other side's thread) wait for a later tick.
            new ArrayList<>(delayList).stream().filter(d -> d != null && System.currentTimeMillis() >= d.initialTime + d.time).forEach(delay -> {
                delay.runnable.run();
                toRemove.add(delay);
            });

            // Removal happens after the pass, since removing while streaming the same list would
            // throw.
            toRemove.forEach(d -> delayList.remove(d));
        } catch (ConcurrentModificationException e) {
            // list changed during iteration; remaining tasks are handled on a later tick
        }
    }

    private static class Delay {
        public long initialTime = System.currentTimeMillis();
        public long time;
        public Runnable runnable;

        public Delay(Runnable runnable, long time) {
            this.runnable = runnable;
            this.time = time;
        }
    }
}
