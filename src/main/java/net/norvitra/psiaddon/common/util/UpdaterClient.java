/*
 * Base for client-side countdowns: each instance registers itself on the Forge event bus when
 * built, calls update at the start of every client tick until its time in milliseconds has
 * elapsed, then calls timerEnded.
 */
package net.norvitra.psiaddon.common.util;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

public abstract class UpdaterClient {

    long time;
    long initialTime;

    public UpdaterClient(long time) {
        this.time = time;
        this.initialTime = System.currentTimeMillis();

        MinecraftForge.EVENT_BUS.register(this);
    }

    @SubscribeEvent
    @SideOnly(Side.CLIENT)
    public void update(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.START)
            return;
        if (System.currentTimeMillis() >= initialTime + time) {
            timerEnded();
        } else {
            update();
        }
    }

    @SideOnly(Side.CLIENT)
    public abstract void update();

    /**
     * Unregistering here is what stops the ticks, so an override should call this to keep that
     * behaviour.
     */
    public void timerEnded() {
        MinecraftForge.EVENT_BUS.unregister(this);
    }
}
