/*
 * Gives an entity a timed fortification that scales down one kind of damage and shows sparkles
 * around it on each tick while it lasts. The spell's colour is read from the caster once, at
 * start, and stored as floats from 0 to 1. update drops expired or dead entries after its loop,
 * and cancelling an existing entry calls potionBreak from the base class. getIsFortified lets
 * other code ask whether an entity has an entry on its own side.
 */
package net.norvitra.psiaddon.common.handler.eventhandler;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.DamageSource;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.norvitra.psiaddon.common.handler.EventHandlers;
import net.norvitra.psiaddon.common.util.UMath;
import net.norvitra.psiaddon.common.util.UParticles;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.client.core.helper.PsiRenderHelper;
import vazkii.psi.common.Psi;

public class EventHandlerFortificationMagic extends EventHandlerEntityTickAbility {
    public static void addFortificationMagicSpell(Entity target, double time, double power, EntityPlayer caster) {
        int color = UParticles.getCADColourFromPlayer(caster);

        // Each channel is divided by 255 so the sparkles get a value from 0 to 1; for example, 204
        // gives 0.8.
        float r = PsiRenderHelper.r(color) / 255F;
        float g = PsiRenderHelper.g(color) / 255F;
        float b = PsiRenderHelper.b(color) / 255F;
        putEntity(EventHandlers.FORTIFICATION_MAGIC, target, new FortificationMagicHandler(target, (long) (time*1000), power, r, g, b));
    }

    public static void cancelFortificationMagicSpell(Entity target) {
        // potionBreak runs only when an entry was actually removed, so cancelling an entity with
        // no entry does nothing.
        if(removeEntity(EventHandlers.FORTIFICATION_MAGIC, target))
            potionBreak(target);
    }

    @SubscribeEvent
    public void damageEvent(LivingHurtEvent event) {
        HashMap<Entity, FortificationMagicHandler> handlerMap = getAbilityHandlerMap(event.getEntity().field_70170_p, this, FortificationMagicHandler.class);
        // Only damage whose source is the DamageSource.field_76376_m constant is scaled, and the
        // source is compared by identity.
        if (handlerMap.containsKey(event.getEntity()) && event.getSource() == DamageSource.field_76376_m) {
            // The factor is 1.05 minus 0.2 times power. Power 1 gives 0.85, so 10 damage becomes
            // 8.5, and power 0 gives 1.05.
            event.setAmount((float)(event.getAmount()*(1.05-(handlerMap.get(event.getEntity()).power * 0.2))));
        }
    }

    @SubscribeEvent
    public void update (TickEvent event) {
        if (!isTickStart(event))
            return;
        try {
            HashMap<Entity, FortificationMagicHandler> handlerMap = getAbilityHandlerMap(event.side, this, FortificationMagicHandler.class);
            List<Entity> entitiesToRemove = new ArrayList<>();

            for (Entity target : handlerMap.keySet()) {
                FortificationMagicHandler handler = handlerMap.get(target);
                // An entry stays while the target's field_70128_L is false and its end time, start
                // plus duration, is still ahead of the clock; otherwise it is queued for removal.
                if (!target.field_70128_L && (handler.initialTime + handler.time > System.currentTimeMillis())) {
                    // Sparkles are centred on the entity's position raised by half of
                    // func_70047_e().
                    Vector3 position = new Vector3(target.func_174791_d()).add(0, target.func_70047_e()/2, 0);
                    for(int i = 0; i < 15; i++) {
                        // Each offset is 2 times a value from -0.5 up to 0.5, so the 15 sparkles
                        // land in a 2-block cube around the centre.
                        double x = position.x + 2.0 * (UMath.rand.nextDouble()-0.5);
                        double y = position.y + 2.0 * (UMath.rand.nextDouble()-0.5);
                        double z = position.z + 2.0 * (UMath.rand.nextDouble()-0.5);
                        Psi.proxy.sparkleFX(target.func_130014_f_(), x, y, z, handler.r, handler.g, handler.b, 1, 1);
                    }
                } else {
                    entitiesToRemove.add(target);
                }
            }
            // Cancelling through the public method after the loop both removes each entry and
            // calls potionBreak for it.
            entitiesToRemove.forEach(EventHandlerFortificationMagic::cancelFortificationMagicSpell);
        }
        catch (ConcurrentModificationException ignored) {}
    }

    public static boolean getIsFortified(Entity target) {
        // Looks only in the map for the side of the target's own world.
        return getAbilityHandlerMap(target.field_70170_p, EventHandlers.FORTIFICATION_MAGIC, FortificationMagicHandler.class).containsKey(target);
    }


    /**
     * Per-entity colour and power, fixed when the spell is added.
     */
    private static class FortificationMagicHandler extends EntityTickAbility {

        public float r, g, b;
        public double power;

        FortificationMagicHandler(Entity target, long time, double power, float r, float g, float b) {
            super(target, time);
            this.power = power;
            this.r = r;
            this.g = g;
            this.b = b;
        }
    }
}
