/*
 * Keeps a target entity within a set distance of a moving anchor entity for a timed duration.
 * addTetherEntityToEntitySpell clears the target's motion fields and registers a
 * TetherEntityToEntityHandler. At each tick start, update works out the colorizer colour and
 * passes the anchor's current position to EventHandlerTetherEntityToPosition.doTether, which pulls
 * the target and draws the tether line. Expired entries are cancelled after the loop. damageEvent
 * cancels two damage sources for both the target and the anchor.
 */
package net.norvitra.psiaddon.common.handler.eventhandler;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.Vec3d;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.norvitra.psiaddon.common.handler.EventHandlers;

import vazkii.psi.api.cad.ICADColorizer;
import vazkii.psi.api.internal.Vector3;
import vazkii.psi.client.core.helper.PsiRenderHelper;
import vazkii.psi.common.Psi;

//Pulls the entity target back so that it stays within distance blocks of anchor
public class EventHandlerTetherEntityToEntity extends EventHandlerEntityTickAbility {

    /**
     * Seconds are stored as milliseconds, so 3.0 becomes 3000. The three fields that doTether
     * later overwrites are cleared before the handler is registered.
     */
    public static void addTetherEntityToEntitySpell(Entity target, double time, Entity anchor, double distance, ItemStack colorizer) {
        target.field_70181_x = 0;
        target.field_70159_w = 0;
        target.field_70179_y = 0;

        putEntity(EventHandlers.TETHER_ENTITY_TO_ENTITY, target, new TetherEntityToEntityHandler(target, (long) (time * 1000.0D), anchor, distance, colorizer));
    }

    public static void cancelTetherEntityToEntitySpell(Entity target) {
        if (removeEntity(EventHandlers.TETHER_ENTITY_TO_ENTITY, target)) {
            potionBreak(target);
        }
    }

    @SubscribeEvent
    public void damageEvent(LivingHurtEvent event) {
        HashMap<Entity, TetherEntityToEntityHandler> handlerMap = getAbilityHandlerMap(event.getEntity().field_70170_p, this, TetherEntityToEntityHandler.class);
        // Every tethered pair in the hurt entity's world is scanned, so the event is cancelled
        // when the hurt entity is any target or the anchor of any target, and only for the two
        // DamageSource constants listed.
        for (Entity target : handlerMap.keySet()) {
            if ((event.getEntity() == target || event.getEntity() == handlerMap.get(target).anchor) &&
                    (event.getSource() == DamageSource.field_76368_d || event.getSource() == DamageSource.field_76379_h)) {
                event.setCanceled(true);
            }
        }
    }

    @SubscribeEvent
    public void update(TickEvent event) {
        if (!isTickStart(event))
            return;
        try {
            HashMap<Entity, TetherEntityToEntityHandler> handlerMap = getAbilityHandlerMap(event.side, this, TetherEntityToEntityHandler.class);
            List<Entity> entitiesToRemove = new ArrayList<>();
            for (Entity target : handlerMap.keySet()) {
                TetherEntityToEntityHandler handler = handlerMap.get(target);
                // The tether ends when either the target or the anchor has field_70128_L set, or
                // when initialTime + time is no longer ahead of System.currentTimeMillis().
                if (!target.field_70128_L && !handler.anchor.field_70128_L && (handler.initialTime + handler.time) > System.currentTimeMillis()) {
                    int colorVal = ICADColorizer.DEFAULT_SPELL_COLOR;
                    if (!handler.colorizer.func_190926_b() && handler.colorizer.func_77973_b() instanceof ICADColorizer) {
                        colorVal = Psi.proxy.getColorForColorizer(handler.colorizer);
                    }

                    float r, g, b;

                    // Channels are scaled from 0 to 255 down to 0 to 1 for the particle line; for
                    // example, 255 becomes 1.0F.
                    r = PsiRenderHelper.r(colorVal) / 255.0F;
                    g = PsiRenderHelper.g(colorVal) / 255.0F;
                    b = PsiRenderHelper.b(colorVal) / 255.0F;

                    // Each tick the tether point is the anchor's current position, so the tether
                    // follows the anchor as it moves.
                    EventHandlerTetherEntityToPosition.doTether(new Vector3(handler.anchor.func_174791_d()), target, handler.distance, r, g, b, handler.points);
                } else {
                    entitiesToRemove.add(target);
                }
            }

            // Queued targets are cancelled only after the loop. If a
            // ConcurrentModificationException interrupts the loop, this tick's queue is dropped
            // and those targets are found again on a later tick.
            entitiesToRemove.forEach(EventHandlerTetherEntityToEntity::cancelTetherEntityToEntitySpell);
        } catch (ConcurrentModificationException ignored) {

        }
    }

    /**
     * The four points are the corners of the target box's footprint with y set to 0. They are
     * taken once at construction and are not updated as the target moves.
     */
    private static class TetherEntityToEntityHandler extends EntityTickAbility {
        Entity anchor;
        public ItemStack colorizer;
        public double distance;
        List<Vec3d> points = new ArrayList<>();

        TetherEntityToEntityHandler(Entity target, long time, Entity anchor, double distance, ItemStack colorizer) {
            super(target, time);
            this.anchor = anchor;
            this.distance = distance;
            this.colorizer = colorizer;
            AxisAlignedBB boundingBox = target.func_174813_aQ();
            points.add(new Vec3d(boundingBox.field_72340_a, 0, boundingBox.field_72339_c));
            points.add(new Vec3d(boundingBox.field_72336_d, 0, boundingBox.field_72339_c));
            points.add(new Vec3d(boundingBox.field_72340_a, 0, boundingBox.field_72334_f));
            points.add(new Vec3d(boundingBox.field_72336_d, 0, boundingBox.field_72334_f));
        }
    }
}
