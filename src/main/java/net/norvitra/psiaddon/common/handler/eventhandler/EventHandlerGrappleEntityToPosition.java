/*
 * Pulls an entity toward a fixed point for at most 15 seconds, then releases it. On each
 * start-of-tick the fields field_70159_w, field_70181_x and field_70179_y are overwritten with the
 * x, y and z of a vector toward the point. On the side where field_72995_K is true, a coloured
 * line is also drawn from the entity to the point. The pull ends when the entity is within one
 * block of the point, seems stuck, has field_70128_L set or runs out of time.
 */
package net.norvitra.psiaddon.common.handler.eventhandler;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.item.ItemStack;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.norvitra.psiaddon.common.handler.EventHandlers;
import net.norvitra.psiaddon.common.util.UParticles;

import vazkii.psi.api.cad.ICADColorizer;
import vazkii.psi.api.internal.Vector3;
import vazkii.psi.client.core.helper.PsiRenderHelper;
import vazkii.psi.common.Psi;

public class EventHandlerGrappleEntityToPosition extends EventHandlerEntityTickAbility {
    /**
     * Length of the pull vector before the 0.45 scaling, which makes the vector written on each
     * tick 0.9 long.
     */
    private static final Double TETHER_VELOCITY = 2.0;
    public static void addGrappleEntitySpell(Entity target, Vector3 position, ItemStack colorizer) {
        // The three fields are zeroed before the entry is stored.
        target.field_70181_x = 0;
        target.field_70159_w = 0;
        target.field_70179_y = 0;
        // The duration is always 15000 milliseconds; callers cannot change it.
        putEntity(EventHandlers.GRAPPLE_ENTITY_TO_POSITION, target, new GrappleEntityHandler(target, 15000, position, colorizer));
    }

    public static void cancelGrappleEntitySpell(Entity target) {
        removeEntity(EventHandlers.GRAPPLE_ENTITY_TO_POSITION, target);
    }

    @SubscribeEvent
    public void update(TickEvent event) {
        if (!isTickStart(event))
            return;
        try {
            HashMap<Entity, GrappleEntityHandler> handlerMap = getAbilityHandlerMap(event.side, this, GrappleEntityHandler.class);
            List<Entity> entitiesToRemove = new ArrayList<>();
            for (Entity target : handlerMap.keySet()) {
                GrappleEntityHandler handler = handlerMap.get(target);
                if (!target.field_70128_L && (handler.initialTime + handler.time > System.currentTimeMillis())) {
                    Vector3 targetPosition = new Vector3(target.func_174791_d());
                    // The normalised vector from the point to the entity's position raised by
                    // func_70047_e(); the next line scales it to 2 and reverses it so it points
                    // toward the point.
                    Vector3 direction = targetPosition.copy().add(new Vector3(0, target.func_70047_e(), 0)).subtract(handler.position).normalize();
                    direction.multiply(TETHER_VELOCITY).negate();
                    boolean stopped = false;

                    // Every 100 ticks, treat the target as stuck if it has barely moved
                    if (handler.counter % 100 == 0) {
                        // lastPosition starts where the entity was when the spell was added. When
                        // direction.y is below 0.8 the vertical change is zeroed, so only
                        // horizontal movement under 0.5 counts as stuck. A pull that is steeply
                        // upward also counts the vertical movement.
                        Vector3 diff = handler.lastPosition.copy().subtract(new Vector3(target.func_174791_d()));
                        if(direction.y < 0.8) {
                            diff.y = 0;
                        }
                        stopped = (diff.mag() < 0.5);
                        handler.lastPosition = new Vector3(target.func_174791_d());
                    }
                    handler.counter++;

                    // Distance is measured from the same raised position that the direction uses.
                    Vector3 diff = new Vector3(target.func_174791_d()).add(0, target.func_70047_e(), 0).subtract(handler.position);
                    double magnitude = diff.mag();
                    // Within 1 block, or when stuck, the entry is cancelled and the vector toward
                    // the point is scaled to 0.75 with 0.6 added to y. An entity directly below
                    // the point therefore gets 0.75 + 0.6 = 1.35 upward.
                    if (magnitude < 1 || stopped) {
                        cancelGrappleEntitySpell(target);
                        diff = diff.normalize().multiply(-0.75);
                        target.field_70159_w = diff.x;
                        target.field_70181_x = diff.y + 0.6;
                        target.field_70179_y = diff.z;
                    } else {
                        // Scales the length-2 vector to 0.9 before it is written to the three
                        // fields.
                        direction = direction.multiply(0.45);
                        target.field_70159_w = direction.x;
                        target.field_70181_x = direction.y;
                        target.field_70179_y = direction.z;
                        if (target.field_70170_p.field_72995_K) {
                            // Falls back to ICADColorizer.DEFAULT_SPELL_COLOR when func_190926_b()
                            // is true or when the stack's item is not an ICADColorizer.
                            int colorVal = ICADColorizer.DEFAULT_SPELL_COLOR;
                            if (!handler.colorizer.func_190926_b()) {
                                if (handler.colorizer.func_77973_b() instanceof ICADColorizer) {
                                    colorVal = Psi.proxy.getColorForColorizer(handler.colorizer);
                                }
                            }

                            float r = PsiRenderHelper.r(colorVal) / 255F;
                            float g = PsiRenderHelper.g(colorVal) / 255F;
                            float b = PsiRenderHelper.b(colorVal) / 255F;

                            // The line runs from half of func_70047_e() above the entity's
                            // position to the stored point.
                            UParticles.drawLine(target.field_70170_p, new Vector3(target.func_174791_d()).add(0, target.func_70047_e()/2, 0), handler.position, r, g, b, 0.5F, 2, 0.15);
                        }
                    }
                } else {
                    entitiesToRemove.add(target);
                }
            }
            entitiesToRemove.forEach(EventHandlerGrappleEntityToPosition::cancelGrappleEntitySpell);
        }
        catch (ConcurrentModificationException ignored) {}
    }


    private static class GrappleEntityHandler extends EntityTickAbility {
        public ItemStack colorizer;
        public Vector3 position;
        Vector3 lastPosition;
        /**
         * Starts at 1, so the first stuck check runs on the 100th active update.
         */
        private int counter = 1;

        GrappleEntityHandler(Entity target, long time, Vector3 position, ItemStack colorizer) {
            super(target, time);
            this.position = position;
            this.colorizer = colorizer;
            this.lastPosition = new Vector3(target.func_174791_d());
        }
    }
}
