/*
 * Gives entities a timed reflection effect, stored per entity as a ReflectionHandler through the
 * inherited putEntity, removeEntity and getAbilityHandlerMap helpers. At each tick start,
 * updateTick pushes back nearby entities that are heading toward a live target, spawns tinted
 * sparkles where field_72995_K is true, and then cancels expired entries. onAttack cancels most
 * damage to a target and bounces the source entity back. explosionEvent removes targets from an
 * explosion's affected-entity list. A target must first be registered by addReflectionSpell before
 * any of these handlers act on it.
 */
package net.norvitra.psiaddon.common.handler.eventhandler;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.IProjectile;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.world.ExplosionEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.norvitra.psiaddon.common.handler.EventHandlers;
import net.norvitra.psiaddon.common.network.MessageCancelKnockback;

import vazkii.arl.network.NetworkHandler;
import vazkii.psi.api.cad.ICADColorizer;
import vazkii.psi.api.internal.Vector3;
import vazkii.psi.client.core.helper.PsiRenderHelper;
import vazkii.psi.common.Psi;

public class EventHandlerReflection extends EventHandlerEntityTickAbility {

    /**
     * time is multiplied by 1000 before it is stored, and updateTick compares it against
     * System.currentTimeMillis(), so it is in seconds here: 2.5 becomes 2500, and the long cast
     * drops anything below a millisecond.
     */
    public static void addReflectionSpell(Entity target, double time, ItemStack colorizer) {
        putEntity(EventHandlers.REFLECTION, target, new ReflectionHandler(target, (long) (time * 1000.0D), colorizer));
    }

    /**
     * potionBreak runs only when removeEntity reports that an entry was removed, so cancelling an
     * entity that has no reflection entry has no visible result.
     */
    public static void cancelReflectionSpell(Entity target) {
        if (removeEntity(EventHandlers.REFLECTION, target))
            potionBreak(target);
    }

    /**
     * Per-target state, including the colorizer stack whose colour tints the reflection sparkles.
     */
    private static class ReflectionHandler extends EntityTickAbility {
        public ItemStack colorizer;
        public double prevMotionX, prevMotionY, prevMotionZ;

        ReflectionHandler(Entity target, long time, ItemStack colorizer) {
            super(target, time);
            this.colorizer = colorizer;
        }
    }

    @SubscribeEvent
    public void updateTick(TickEvent event) {
        if (!isTickStart(event))
            return;
        // If the map changes while it is being iterated, the ConcurrentModificationException ends
        // this tick's pass silently; targets already queued in entitiesToRemove stay registered
        // and are found again on a later tick.
        try {
            HashMap<Entity, ReflectionHandler> handlerMap = getAbilityHandlerMap(event.side, this, ReflectionHandler.class);
            List<Entity> entitiesToRemove = new ArrayList<>();
            for (Entity target : handlerMap.keySet()) {
                ReflectionHandler handler = handlerMap.get(target);
                // The effect stays active while field_70128_L is false and initialTime + time is
                // still ahead of the clock; otherwise the target is queued for cancellation.
                if (!target.field_70128_L && (handler.initialTime + handler.time) > System.currentTimeMillis()) {
                    AxisAlignedBB targetBB = target.func_174813_aQ();
                    // Candidates are the other entities returned for the target's box passed
                    // through func_186662_g(2.0); the test below then uses the tighter
                    // func_186662_g(0.5) box.
                    List<Entity> entityList = target.func_130014_f_().func_72839_b(target, targetBB.func_186662_g(2.0));
                    for (Entity entity : entityList) {
                        Vector3 targetPos = new Vector3(target.func_174791_d());
                        Vector3 entityPos = new Vector3(entity.func_174791_d());

                        // Position plus one step of the x/y/z values in field_70159_w,
                        // field_70181_x and field_70179_y predicts the next position. Example:
                        // with the target at the origin, an entity 3 away stepping 1 toward it
                        // gives 2 <= 3 and is reflected; a step away gives 4 and the entity is
                        // left alone.
                        Vector3 entityPlusMotionPos = entityPos.copy().add(entity.field_70159_w, entity.field_70181_x, entity.field_70179_y);
                        double distanceToTarget = entityPos.copy().subtract(targetPos).mag();
                        double distancePlusMotionToTarget = entityPlusMotionPos.copy().subtract(targetPos).mag();
                        // if the entity will be closer to the player
                        if ((targetBB.func_186662_g(0.5).func_72318_a(entityPos.toVec3D()) || targetBB.func_186662_g(0.5).func_72318_a(entityPlusMotionPos.toVec3D())) && distancePlusMotionToTarget <= distanceToTarget) {
                            // send it flying
                            if (entity instanceof IProjectile)
                                ((IProjectile) entity).func_70186_c(-entity.field_70159_w, -entity.field_70181_x, -entity.field_70179_y, (float) new Vector3(entity.field_70159_w, entity.field_70181_x, entity.field_70179_y).mag() * 1.00001f, 0f);
                            else {
                                // Non-projectiles have each component negated and scaled by
                                // 1.00001, so (0.4, 0, -0.2) becomes (-0.400004, 0, 0.200002).
                                entity.field_70159_w = -entity.field_70159_w * 1.00001;
                                entity.field_70181_x = -entity.field_70181_x * 1.00001;
                                entity.field_70179_y = -entity.field_70179_y * 1.00001;
                            }

                            // Sparkles appear only when field_72995_K of the target's world is
                            // true. DEFAULT_SPELL_COLOR is used unless func_190926_b on the
                            // colorizer stack is false and its item is an ICADColorizer.
                            if (target.field_70170_p.field_72995_K) {
                                int colorVal = ICADColorizer.DEFAULT_SPELL_COLOR;
                                if (!handler.colorizer.func_190926_b() && handler.colorizer.func_77973_b() instanceof ICADColorizer) {
                                    colorVal = Psi.proxy.getColorForColorizer(handler.colorizer);
                                }


                                float r, g, b;

                                // Each channel is scaled from the 0 to 255 range down to 0 to 1;
                                // for example, a red value of 204 gives 0.8F.
                                r = PsiRenderHelper.r(colorVal) / 255.0F;
                                g = PsiRenderHelper.g(colorVal) / 255.0F;
                                b = PsiRenderHelper.b(colorVal) / 255.0F;
                                Psi.proxy.sparkleFX(entity.field_70165_t, entity.field_70163_u + entity.func_70047_e() / 2f, entity.field_70161_v, r, g, b, 0.0F, 0.0F, 0.0F, 1f, 20);
                            }
                        }
                    }
                } else {
                    entitiesToRemove.add(target);
                }
            }

            // Expired targets are cancelled only after the key-set loop ends, each through
            // cancelReflectionSpell, so potionBreak fires only for those actually removed.
            entitiesToRemove.forEach(EventHandlerReflection::cancelReflectionSpell);
        } catch (ConcurrentModificationException ignored) {

        }
    }

    @SubscribeEvent
    public void onAttack(LivingHurtEvent event) {
        // The lookup uses the hurt entity's world, and nothing happens unless that entity has a
        // reflection entry.
        HashMap<Entity, ReflectionHandler> handlerMap = getAbilityHandlerMap(event.getEntity().field_70170_p, this, ReflectionHandler.class);
        if (handlerMap.containsKey(event.getEntity())) {
            Entity target = event.getEntity();
            // Damage from these six DamageSource constants passes through unchanged, because the
            // method returns before any reflecting or cancelling.
            if (event.getSource() == DamageSource.field_76376_m || event.getSource() == DamageSource.field_76369_e || event.getSource() == DamageSource.field_76370_b || event.getSource() == DamageSource.field_76366_f ||
                    event.getSource() == DamageSource.field_82727_n || event.getSource() == DamageSource.field_76380_i) {
                return;
            }

            // When func_76352_a is false and the source has a func_76364_f entity, that entity's
            // motion is reversed and scaled by 1.00001. A living source also takes back half the
            // damage with the same source, so 8.0 becomes 4.0.
            if (!event.getSource().func_76352_a()) {
                Entity entity = event.getSource().func_76364_f();
                if (entity != null) {
                    entity.func_70016_h(-entity.field_70159_w * 1.00001, -entity.field_70181_x * 1.00001, -entity.field_70179_y * 1.00001);
                    if (entity instanceof EntityLivingBase) {
                        entity.func_70097_a(event.getSource(), event.getAmount() * 0.5f);
                    }
                }
            }

            // Cancelling the event and zeroing its amount both leave the target unharmed, and its
            // three motion fields are then cleared.
            event.setCanceled(true);
            event.setAmount(0);

            target.field_70159_w = 0;
            target.field_70181_x = 0;
            target.field_70179_y = 0;

            // Server-side players are also sent MessageCancelKnockback, which carries the
            // just-zeroed motion values and the player's current position.
            if (target instanceof EntityPlayerMP) {
                NetworkHandler.INSTANCE.sendTo(new MessageCancelKnockback(target.field_70159_w, target.field_70181_x, target.field_70179_y, target.field_70165_t, target.field_70163_u, target.field_70161_v), (EntityPlayerMP) target);
            }
        }
    }

    @SubscribeEvent
    public void explosionEvent(ExplosionEvent.Detonate event) {
        HashMap<Entity, ReflectionHandler> handlerMap = getAbilityHandlerMap(event.getWorld(), this, ReflectionHandler.class);
        // Every reflection target that appears in this detonation's affected-entity list is
        // removed from that list.
        handlerMap.keySet().stream().filter(target -> event.getAffectedEntities().contains(target)).forEach(target -> event.getAffectedEntities().remove(target));
    }
}
