/*
 * Base for the timed per-entity effects. Each subclass instance keeps two maps from entity to its
 * effect state, one for the client side and one for the server side, so the two sides never see
 * each other's entries. The static helpers pick a map either from a World's field_72995_K flag or
 * from a tick's Side. Subclasses pass their EventHandlers constant to these helpers to add, remove
 * or look up entries.
 */
package net.norvitra.psiaddon.common.handler.eventhandler;

import java.util.HashMap;

import net.minecraft.entity.Entity;
import net.minecraft.init.SoundEvents;
import net.minecraft.util.SoundCategory;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.relauncher.Side;

public abstract class EventHandlerEntityTickAbility {
    HashMap<Entity, EntityTickAbility> entityAbilityHandlerClientMap = new HashMap<>();
    HashMap<Entity, EntityTickAbility> entityAbilityHandlerServerMap = new HashMap<>();

    static <T extends EntityTickAbility> HashMap<Entity, T> getAbilityHandlerMap(World world, EventHandlerEntityTickAbility handler, Class<T> entityTickAbilityClass) {
        // The unchecked cast relies on each map holding only the subclass's own effect type. The
        // class argument only fixes T and is not read.
        return (HashMap<Entity, T>) (world.field_72995_K ? handler.entityAbilityHandlerClientMap : handler.entityAbilityHandlerServerMap);
    }

    static <T extends EntityTickAbility> HashMap<Entity, T> getAbilityHandlerMap(Side side, EventHandlerEntityTickAbility handler, Class<T> entityTickAbilityClass) {
        return (HashMap<Entity, T>) (side == Side.CLIENT ? handler.entityAbilityHandlerClientMap : handler.entityAbilityHandlerServerMap);
    }

    /**
     * The side is taken from the target's own world, so an entity whose world has field_72995_K
     * set goes into the client map; an existing entry for the same entity is replaced.
     */
    static void putEntity(EventHandlerEntityTickAbility handler, Entity target, EntityTickAbility tickAbility) {
        if (target.field_70170_p.field_72995_K) {
            handler.entityAbilityHandlerClientMap.put(target, tickAbility);
        } else {
            handler.entityAbilityHandlerServerMap.put(target, tickAbility);
        }
    }

    static boolean removeEntity(EventHandlerEntityTickAbility handler, Entity target) {
        // If field_72995_K is true but the client map lacks the target, the server map is still
        // checked and cleared. The boolean result tells callers whether anything was removed, and
        // several of them use it to decide whether to call potionBreak.
        if (target.field_70170_p.field_72995_K && handler.entityAbilityHandlerClientMap.containsKey(target)) {
            handler.entityAbilityHandlerClientMap.remove(target);
            return true;
        } else if (handler.entityAbilityHandlerServerMap.containsKey(target)) {
            handler.entityAbilityHandlerServerMap.remove(target);
            return true;
        } else {
            return false;
        }
    }

    /**
     * True once per client or server tick: other tick kinds and the end phase are skipped.
     */
    static boolean isTickStart(TickEvent event) {
        return event.phase == TickEvent.Phase.START && (event.type == TickEvent.Type.CLIENT || event.type == TickEvent.Type.SERVER);
    }

    static void potionBreak(Entity target) {
        if (target != null) {
            // Does nothing for a null target, and plays the SoundEvents.field_187825_fO sound
            // through func_184148_a only where field_72995_K is false.
            if (!target.field_70170_p.field_72995_K) {
                target.field_70170_p.func_184148_a(null, target.field_70165_t, target.field_70163_u, target.field_70161_v, SoundEvents.field_187825_fO, SoundCategory.NEUTRAL, 1.5F, 1.0F);
            }
        }
    }

}
