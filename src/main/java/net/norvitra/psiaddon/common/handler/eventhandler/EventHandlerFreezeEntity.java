/*
 * Keeps entities held in place through a timed handler map, drawing a particle shell in the
 * caster's CAD colour around each one. addFreezeEntitySpell zeroes three entity fields and stores
 * a FreezeEntityHandler under EventHandlers.FREEZE_ENTITY. On each accepted tick, update re-zeroes
 * those fields and sets three more from their counterparts. It drops expired entries through
 * cancelFreezeEntitySpell, which triggers potionBreak.
 */
package net.norvitra.psiaddon.common.handler.eventhandler;

import java.util.ArrayList;
import java.util.HashMap;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.norvitra.psiaddon.common.handler.EventHandlers;
import net.norvitra.psiaddon.common.util.UParticles;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.client.core.helper.PsiRenderHelper;

public class EventHandlerFreezeEntity extends EventHandlerEntityTickAbility
{
    /**
     * numSeconds is turned into milliseconds and truncated, so 2.5 becomes 2500; each colour byte
     * is divided by 255, so 255 maps to 1.0 and 0 to 0.0.
     */
    public static void addFreezeEntitySpell(Entity entity, double numSeconds, EntityPlayer player) {
        int colour = UParticles.getCADColourFromPlayer(player);
        float r = PsiRenderHelper.r(colour) / 255F;
        float g = PsiRenderHelper.g(colour) / 255F;
        float b = PsiRenderHelper.b(colour) / 255F;
        entity.field_70181_x = 0;
        entity.field_70159_w = 0;
        entity.field_70179_y = 0;
        putEntity(EventHandlers.FREEZE_ENTITY, entity, new FreezeEntityHandler(entity, (long) (numSeconds * 1000), r, g, b));
    }

    public static void cancelFreezeEntitySpell(Entity entity) {
        // potionBreak runs only when removeEntity reports that an entry was removed, so cancelling
        // an unregistered entity does nothing.
        if(removeEntity(EventHandlers.FREEZE_ENTITY, entity)) {
            potionBreak(entity);
        }
    }

    @SubscribeEvent
    public void update(TickEvent event)
    {
        if (!isTickStart(event))
            return;
        // The map comes from the side named by the event.
        HashMap<Entity, FreezeEntityHandler> handlerMap = getAbilityHandlerMap(event.side, this, FreezeEntityHandler.class);
        for(Entity entity : new ArrayList<>(handlerMap.keySet())) {
            FreezeEntityHandler handler = handlerMap.get(entity);
            // Expiry uses the wall clock, not game ticks: an entry started at 10000 ms with time
            // 2500 ends on the first pass at or after 12500 ms.
            if(handler.initialTime + handler.time <= System.currentTimeMillis()) {
                // This removes the entry from the map; the loop walks a copy of its keys.
                cancelFreezeEntitySpell(entity);
                continue;
            }
            entity.field_70181_x = 0;
            entity.field_70159_w = 0;
            entity.field_70179_y = 0;
            // Each of these three fields is set from its counterpart on every pass while the entry
            // lives.
            entity.field_70165_t = entity.field_70169_q;
            entity.field_70163_u = entity.field_70167_r;
            entity.field_70161_v = entity.field_70166_s;

            AxisAlignedBB boundingBox = entity.func_184177_bl();

            // Particle Display
            if(handler.counter++ % 10 == 0) {
                // The shell is centred half the func_70047_e value above func_174791_d, and each
                // axis is the bounding-box extent plus one, so a 0.6-wide box gives 1.6.
                UParticles.drawEllipsoid(entity.func_130014_f_(),
                        new Vector3(entity.func_174791_d()).add(0, entity.func_70047_e() / 2F, 0),
                        boundingBox.field_72336_d - boundingBox.field_72340_a + 1, boundingBox.field_72337_e - boundingBox.field_72338_b + 1, boundingBox.field_72334_f - boundingBox.field_72339_c + 1, 0, handler.r, handler.g, handler.b, 0.5F, 1,  0.1);
            }
        }
    }

    /**
     * Colour components are 0–1 floats, and counter counts passes for the particle interval.
     */
    private static class FreezeEntityHandler extends EntityTickAbility
    {
        public float r, g, b;
        int counter = 0;
        FreezeEntityHandler(Entity target, long time, float r, float g, float b)
        {
            super(target, time);
            this.r = r;
            this.g = g;
            this.b = b;
        }
    }
}
