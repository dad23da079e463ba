/*
 * Keeps a target entity within a set distance of a fixed Vector3 position for a timed duration,
 * and holds the shared doTether routine that the entity-to-entity tether also calls.
 * addTetherEntityToPositionSpell clears the target's motion fields and registers a
 * TetherEntityToPositionHandler. At each tick start, update computes the colorizer colour, calls
 * doTether and queues expired targets, which are cancelled after the loop. damageEvent cancels two
 * damage sources for tethered entities.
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
import net.norvitra.psiaddon.common.util.UParticles;

import vazkii.psi.api.cad.ICADColorizer;
import vazkii.psi.api.internal.Vector3;
import vazkii.psi.client.core.helper.PsiRenderHelper;
import vazkii.psi.common.Psi;

public class EventHandlerTetherEntityToPosition extends EventHandlerEntityTickAbility {

    /**
     * time is given in seconds and stored as milliseconds; for example, 1.5 becomes 1500.
     */
    public static void addTetherEntityToPositionSpell(Entity target, double time, Vector3 position, double distance, ItemStack colorizer) {
        target.field_70181_x = 0;
        target.field_70159_w = 0;
        target.field_70179_y = 0;

        putEntity(EventHandlers.TETHER_ENTITY_TO_POSITION, target, new TetherEntityToPositionHandler(target, (long) (time * 1000.0D), position, distance, colorizer));
    }

    public static void cancelTetherEntityToPositionSpell(Entity target) {
        if (removeEntity(EventHandlers.TETHER_ENTITY_TO_POSITION, target)) {
            potionBreak(target);
        }
    }

    @SubscribeEvent
    public void damageEvent(LivingHurtEvent event) {
        HashMap<Entity, TetherEntityToPositionHandler> handlerMap = getAbilityHandlerMap(event.getEntity().field_70170_p, this, TetherEntityToPositionHandler.class);
        // The event is cancelled only when the hurt entity is itself tethered and the source is
        // one of the two DamageSource constants listed.
        if (handlerMap.containsKey(event.getEntity()))
            if (event.getSource() == DamageSource.field_76368_d || event.getSource() == DamageSource.field_76379_h) {
                event.setCanceled(true);
            }
    }

    @SubscribeEvent
    public void update(TickEvent event) {
        if (!isTickStart(event))
            return;
        try {


            HashMap<Entity, TetherEntityToPositionHandler> handlerMap = getAbilityHandlerMap(event.side, this, TetherEntityToPositionHandler.class);
            List<Entity> entitiesToRemove = new ArrayList<>();
            for (Entity target : handlerMap.keySet()) {
                TetherEntityToPositionHandler handler = handlerMap.get(target);
                // An expired target, or one with field_70128_L set, is queued here but still
                // reaches doTether on this tick, because nothing skips the rest of the loop body.
                if (target.field_70128_L || (handler.initialTime + handler.time) <= System.currentTimeMillis()) {
                    entitiesToRemove.add(target);
                }

                // DEFAULT_SPELL_COLOR applies unless func_190926_b on the colorizer stack is false
                // and its item is an ICADColorizer.
                int colorVal = ICADColorizer.DEFAULT_SPELL_COLOR;
                if (!handler.colorizer.func_190926_b() && handler.colorizer.func_77973_b() instanceof ICADColorizer) {
                    colorVal = Psi.proxy.getColorForColorizer(handler.colorizer);
                }

                float r, g, b;

                r = PsiRenderHelper.r(colorVal) / 255.0F;
                g = PsiRenderHelper.g(colorVal) / 255.0F;
                b = PsiRenderHelper.b(colorVal) / 255.0F;

                doTether(handler.position, target, handler.distance, r, g, b, handler.points);
            }

            // Cancellation waits until the loop ends. A ConcurrentModificationException drops this
            // tick's queue, and those targets are found again on a later tick.
            entitiesToRemove.forEach(EventHandlerTetherEntityToPosition::cancelTetherEntityToPositionSpell);
        } catch (ConcurrentModificationException ignored) {

        }
    }

    /**
     * Measures the distance from position to the target raised by func_70047_e(). When that
     * distance is at least distance, the target's three motion fields are overwritten with a
     * vector toward position whose length is the overshoot. Example: a limit of 5 and a measured 8
     * give a pull of length 3 toward position; at exactly 5 the fields become zero. Inside the
     * radius the fields are left unchanged.
     */
    public static void doTether(Vector3 position, Entity target, Double distance, float r, float g, float b, List<Vec3d> boundingPoints) {
        double magnitude = new Vector3(target.func_174791_d()).add(0, target.func_70047_e(), 0).subtract(position).mag();
        if (magnitude >= distance) {
            Vector3 targetPosition = new Vector3(target.func_174791_d());
            Vector3 direction = position.copy().subtract((targetPosition.add(new Vector3(0, target.func_70047_e(), 0)))).normalize();
            direction.multiply(magnitude - distance);
            if (magnitude - distance >= 0) {
                target.field_70159_w = direction.x;
                target.field_70181_x = direction.y;
                target.field_70179_y = direction.z;
            }
        }

        // The line is drawn only when field_72995_K of the target's world is true. It runs from
        // the target raised by half of func_70047_e() to position, in the given colour.
        if (target.field_70170_p.field_72995_K) {
                UParticles.drawLine(target.field_70170_p, new Vector3(target.func_174791_d()).add(0, target.func_70047_e() / 2, 0), position, r, g, b, 0.5f, 2, 0.15);
        }
    }

    /**
     * position is fixed when the spell is created, whereas the entity tether passes the anchor's
     * position each tick. points holds the four y-0 corners of the target's box at that moment.
     */
    private static class TetherEntityToPositionHandler extends EntityTickAbility {
        public ItemStack colorizer;
        public Vector3 position;
        public double distance;
        List<Vec3d> points = new ArrayList<>();

        TetherEntityToPositionHandler(Entity target, long time, Vector3 position, double distance, ItemStack colorizer) {
            super(target, time);
            this.position = position;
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
