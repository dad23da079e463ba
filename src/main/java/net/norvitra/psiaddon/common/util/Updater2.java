/*
 * Runs short-lived repeating tasks from a shared static list, driven by tick events: each event
 * walks a snapshot of the list, runs every task whose interval has elapsed and then drops those
 * whose lifetime has run out.
 */
package net.norvitra.psiaddon.common.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.List;

import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public class Updater2 {

    private static List<Update> updaterList = Collections.synchronizedList(new ArrayList<>());

    public static void addRepeatingTask(long time, long interval, Runnable runnable) {
        // A task added from inside a running task waits for the next pass, which walks a copy.
        updaterList.add(new Update(runnable, time, interval));
    }

    @SubscribeEvent
    public static void updateEvent(TickEvent event) {
        List<Update> toRemove = new ArrayList<>();

        // Iterating through a list that also gets modified can lead to a ConcurrentModificationException
        try {
            new ArrayList<>(updaterList).stream().filter((u) -> u != null).forEach((update) -> {
                // Expiry is checked first, so a task does not run again once its lifetime has
                // passed, even when its interval is also due.
                if (System.currentTimeMillis() >= update.initialTime + update.time) {
                    toRemove.add(update);
                } else {
                    // Runs happen only when an event arrives, so an interval shorter than the gap
                    // between events, such as 1 ms, means at most one run per event.
                    if (update.lastInterval + update.interval <= System.currentTimeMillis()) {
                        update.runnable.run();
                        update.lastInterval = System.currentTimeMillis();
                    }
                }
            });

            toRemove.forEach((t) -> updaterList.remove(t));
        } catch (ConcurrentModificationException ignored) {
        }
    }

    private static class Update {
        public long lastInterval;
        public long initialTime = System.currentTimeMillis();
        public long interval;
        public long time;
        public Runnable runnable;

        public Update(Runnable runnable, long time, long interval) {
            this.runnable = runnable;
            this.time = time;
            this.interval = interval;

            // The first run waits one full interval after creation, since lastInterval starts at
            // the creation time.
            lastInterval = System.currentTimeMillis();
        }
    }
}
