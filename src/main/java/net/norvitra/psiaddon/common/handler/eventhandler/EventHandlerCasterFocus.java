/*
 * Runs a timed focus on an entity and reports its progress through three optional callbacks. The
 * updater callback runs on each tick while the focus lasts, the finished callback runs when the
 * time runs out, and the cancelled callback runs when the entity moves or is hurt. addCasterFocus
 * stores the state in the client or server map of the EventHandlers.CASTER_FOCUS instance, chosen
 * by the entity's world. update and damageEvent walk that map and collect the entries to drop.
 * They remove those entries only after the loop, so the key set does not change while it is being
 * iterated.
 */
package net.norvitra.psiaddon.common.handler.eventhandler;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.norvitra.psiaddon.common.handler.EventHandlers;

public class EventHandlerCasterFocus extends EventHandlerEntityTickAbility {
    public static void addCasterFocus(Entity target, double time, boolean cancelOnMovement, boolean cancelOnHurt, Runnable updater, Runnable finished, Runnable cancelled) {
        // Seconds become milliseconds and are truncated, so 2.5 gives 2500. A second call for the
        // same entity replaces its entry without running the earlier cancelled callback.
        putEntity(EventHandlers.CASTER_FOCUS, target, new CasterFocusHandler(target, (long)(time*1000), cancelOnMovement, cancelOnHurt, updater, finished, cancelled));
    }

    public static void cancelCasterFocus(Entity target) {
        // Removes the entry without running any callback, so callers that need cancelled run it
        // themselves first, as both event handlers here do.
        removeEntity(EventHandlers.CASTER_FOCUS, target);
    }

    @SubscribeEvent
    public void damageEvent(LivingHurtEvent event) {
        try {
            HashMap<Entity, CasterFocusHandler> handlerMap = getAbilityHandlerMap(event.getEntity().field_70170_p, this, CasterFocusHandler.class);
            List<Entity> toRemove = new ArrayList<>();

            for (Entity target : handlerMap.keySet()) {
                CasterFocusHandler handler = handlerMap.get(target);
                // Only a hurt event that is still uncancelled and has an amount above zero ends
                // the focus, and only for entries created with cancelOnHurt.
                if (event.getEntity() == target && !event.isCanceled() && event.getAmount() > 0.0F && handler.cancelOnHurt) {
                    if(handler.cancelled != null)
                        handler.cancelled.run();
                    toRemove.add(target);
                }
            }

            toRemove.forEach(EventHandlerCasterFocus::cancelCasterFocus);
        }
        catch (ConcurrentModificationException ignored) {}
    }

    @SubscribeEvent
    public void update(TickEvent event) {
        if (!isTickStart(event))
            return;
        try {
            // event.side picks the map, so the client tick and the server tick each process only
            // the entries that their own side registered.
            HashMap<Entity, CasterFocusHandler> handlerMap = getAbilityHandlerMap(event.side, this, CasterFocusHandler.class);
            List<Entity> toRemove = new ArrayList<>();

            for (Entity target : handlerMap.keySet()) {
                CasterFocusHandler handler = handlerMap.get(target);
                // Expiry is checked before movement. A target whose field_70128_L is true, or
                // whose start plus duration is not still in the future, is dropped, and finished
                // runs only in the case where field_70128_L is false. For example, start 1000 with
                // time 2500 lasts until the clock reaches 3500.
                if (target.field_70128_L || !(handler.initialTime + handler.time > System.currentTimeMillis())) {
                    if (!target.field_70128_L && handler.finished != null)
                        handler.finished.run();
                    toRemove.add(target);
                } else if (handler.cancelOnMovement && (Math.abs(target.field_70165_t - target.field_70169_q) >= 0.1 || Math.abs(target.field_70163_u - target.field_70167_r) >= 0.1 || Math.abs(target.field_70161_v - target.field_70166_s) >= 0.1)) {
                    System.out.println("Caster moved");
                    if (handler.cancelled != null)
                        handler.cancelled.run();
                    toRemove.add(target);
                } else {
                    if (handler.updater != null)
                        handler.updater.run();
                }
            }
            // Removal happens after the loop so the key set is not changed under the iteration.
            toRemove.forEach(EventHandlerCasterFocus::cancelCasterFocus);
        } catch (ConcurrentModificationException ignored){}
    }

    /**
     * Per-entity state; any of the three callbacks may be null, and a null one is skipped.
     */
    private static class CasterFocusHandler extends EntityTickAbility {
        Runnable updater, finished, cancelled;
        boolean cancelOnMovement, cancelOnHurt;

        CasterFocusHandler(Entity caster, long time, boolean cancelOnMovement, boolean cancelOnHurt, Runnable updater, Runnable finished, Runnable cancelled) {
            super(caster, time);
            this.updater = updater;
            this.finished = finished;
            this.cancelled = cancelled;
            this.cancelOnMovement = cancelOnMovement;
            this.cancelOnHurt = cancelOnHurt;
        }
    }
}
