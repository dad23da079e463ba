/*
 * Scales how fast an entity's field_70181_x value drops for a set time, and scales its fall
 * distance by the same factor. Each start-of-tick compares field_70181_x with the value saved on
 * the previous tick. A drop is replaced by the drop times gravity, and a rise is left alone. With
 * negative gravity, an unchanged value gets a small increase on every tenth tick.
 */
package net.norvitra.psiaddon.common.handler.eventhandler;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.norvitra.psiaddon.common.handler.EventHandlers;

public class EventHandlerGravityControl extends EventHandlerEntityTickAbility {

    public static void addGravityControlSpell(Entity target, double time, double gravity) {
        // Seconds become milliseconds and are truncated; a repeat call replaces the entry and
        // resets prevMotionY and counter.
        putEntity(EventHandlers.GRAVITY_CONTROL, target, new GravityControlHandler(target, (long) (time*1000), gravity));
    }

    public static void cancelGravityControlSpell(Entity target) {
        if(removeEntity(EventHandlers.GRAVITY_CONTROL, target))
            potionBreak(target);
    }

    @SubscribeEvent
    public void fallEvent(LivingFallEvent event) {
        HashMap<Entity, GravityControlHandler> handlerMap = getAbilityHandlerMap(event.getEntity().field_70170_p, this, GravityControlHandler.class);
        if (handlerMap.containsKey(event.getEntity())) {
            // Fall distance is multiplied by gravity, so a distance of 10 with gravity 0.3 becomes
            // 3, and gravity 0 makes it 0.
            event.setDistance(event.getDistance() * (float)handlerMap.get(event.getEntity()).gravity);
        }
    }

    @SubscribeEvent
    public void update (TickEvent event) {
        if (!isTickStart(event))
            return;
        try {
            HashMap<Entity, GravityControlHandler> handlerMap = getAbilityHandlerMap(event.side, this, GravityControlHandler.class);
            List<Entity> entitiesToRemove = new ArrayList<>();
            for (Entity target : handlerMap.keySet()) {
                GravityControlHandler handler = handlerMap.get(target);
                if (!target.field_70128_L && (handler.initialTime + handler.time > System.currentTimeMillis())) {
                    // Only the change since the last tick is rescaled. For example, prev -0.2 and
                    // now -0.28 with gravity 0.5 gives -0.2 + (-0.08 × 0.5) = -0.24.
                    if (target.field_70181_x - handler.prevMotionY != 0) {
                        double dy = target.field_70181_x - handler.prevMotionY;
                        if (dy < 0) {
                            target.field_70181_x = handler.prevMotionY;
                            target.field_70181_x += dy * handler.gravity;
                        }
                    }
                    else {
                        // With reversed gravity, give a resting entity a small periodic upward nudge
                        if (handler.gravity < 0 && handler.counter % 10 == 0) {
                            // counter starts at 0 and counts every active tick, so this increase
                            // can come on the first tick and then on every tenth.
                            target.field_70181_x += 0.001;
                        }
                    }
                    // The value is saved after any rescaling so that the next tick measures only
                    // the change made since this one.
                    handler.prevMotionY = target.field_70181_x;
                    handler.counter++;
                }
                else {
                    entitiesToRemove.add(target);
                }
            }
            entitiesToRemove.forEach(EventHandlerGravityControl::cancelGravityControlSpell);
        }
        catch(ConcurrentModificationException ignored) {}
    }


    private static class GravityControlHandler extends EntityTickAbility {
        double gravity, prevMotionY;
        int counter = 0;

        GravityControlHandler(Entity target, long time, double gravity) {
            super(target, time);
            this.gravity = gravity;
            // Starts from the entity's current value so the first tick measures the change since
            // the spell was added.
            this.prevMotionY = target.field_70181_x;
        }
    }
}
