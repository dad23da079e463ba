/*
 * Runs timed tasks from the game tick. Each task repeats its runnable every interval milliseconds
 * until its total time has passed since it was added, then runs its optional onFinish once and is
 * dropped. Tasks are queued statically with addRepeatingTask, but the checks happen in the
 * instance method updateEvent, so an Updater instance must be registered on the event bus for
 * anything to run. Checks happen only on client and server ticks, so a run can come later than its
 * interval.
 */
package net.norvitra.psiaddon.common.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.Objects;

import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public class Updater {
    /**
     * Static and synchronized, as the client and server threads both use it; each pass walks a
     * copy, so tasks added during it wait for the next one.
     */
    private static List<Update> updaterList = Collections.synchronizedList(new ArrayList<>());


    public static void addRepeatingTask(long time, long interval, Runnable runnable){
        updaterList.add(new Update(runnable, time, interval));
    }
    public static void addRepeatingTask(long time, long interval, Runnable runnable, Runnable onFinish){
        updaterList.add(new Update(runnable, time, interval, onFinish));
    }

    @SubscribeEvent
    public void updateEvent(TickEvent event){
        if(event.type != TickEvent.Type.CLIENT && event.type != TickEvent.Type.SERVER)
            return;

        List<Update> toRemove = new ArrayList<>();
        try {
            new ArrayList<>(updaterList).stream().filter(Objects::nonNull).forEach(update -> {

                // Expiry is checked first, so once time has passed the task finishes without a
                // last runnable call. Example: time 1000 and interval 200 run at about 200, 400,
                // 600 and 800 ms, then onFinish runs at the first tick at or after 1000 ms.
                if (System.currentTimeMillis() >= update.initialTime + update.time ){
                    if (update.onFinish != null) {
                        update.onFinish.run();
                    }
                    toRemove.add(update);

                }else if(update.lastInterval + update.interval <= System.currentTimeMillis()) {
                    update.runnable.run();
                    update.lastInterval = System.currentTimeMillis();

                }

            });
            // Finished tasks are removed from the shared list only after the pass over the copy
            // has ended.
            toRemove.forEach(updaterList::remove);
        }catch (ConcurrentModificationException e){

        }
    }

    private static class Update {
        long lastInterval;
        public long initialTime = System.currentTimeMillis();
        long interval;
        public long time;
        Runnable runnable;
        Runnable onFinish;
        public Update(Runnable runnable, long time, long interval){
            this(runnable, time, interval, null);
        }
        public Update(Runnable runnable, long time, long interval, Runnable onFinish){
            this.runnable = runnable;
            this.time = time;
            this.interval = interval;
            // lastInterval starts at creation, so the first run waits a full interval; time is
            // also counted from creation, through initialTime.
            this.lastInterval = System.currentTimeMillis();
            this.onFinish = onFinish;
        }
    }
}
