/*
 * Cancels fall events for an entity while a timed entry exists for it on that side. Each tick it
 * drops the entries for entities that have field_70128_L set or have expired, and calls
 * potionBreak for each one removed. Unlike the other effects here, update does not check the tick
 * phase or type, so the expiry scan runs on every tick event it receives.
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

public class EventHandlerNegateFallDamage extends EventHandlerEntityTickAbility {

    public static void addNegateFallDamageSpell(Entity target, double time) {
        // Seconds become milliseconds and are truncated, so 1.5 gives 1500.
        putEntity(EventHandlers.NEGATE_FALL_DAMAGE, target, new FallDamageHandler(target, (long) (time*1000)));
    }

    public static void cancelNegateFallDamageSpell(Entity target) {
        if(removeEntity(EventHandlers.NEGATE_FALL_DAMAGE, target))
            potionBreak(target);
    }

    @SubscribeEvent
    public void update(TickEvent event) {
        try {
            HashMap<Entity, FallDamageHandler> handlerMap = getAbilityHandlerMap(event.side, this, FallDamageHandler.class);
            List<Entity> entitiesToRemove = new ArrayList<>();
            for (Entity entity : handlerMap.keySet()) {
                FallDamageHandler handler = handlerMap.get(entity);
                // An entry expires once start plus duration is no longer after the current time.
                if (entity.field_70128_L || !(handler.initialTime + handler.time > System.currentTimeMillis())) {
                    entitiesToRemove.add(entity);
                }
            }
            entitiesToRemove.forEach(EventHandlerNegateFallDamage::cancelNegateFallDamageSpell);
        }
        catch(ConcurrentModificationException ignored) {}
    }

    @SubscribeEvent
    public void fallDamageEvent(LivingFallEvent event) {
        if (getAbilityHandlerMap(event.getEntity().field_70170_p, this, FallDamageHandler.class).containsKey(event.getEntity())) {
            // The entry is kept after cancelling, so every later fall on that side is cancelled
            // too until the entry expires.
            event.setCanceled(true);
        }
    }


    private static class FallDamageHandler extends EntityTickAbility {
        FallDamageHandler(Entity target, long time) {
            super(target, time);
        }
    }
}
