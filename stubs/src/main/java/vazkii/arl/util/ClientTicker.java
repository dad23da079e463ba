// Stand-in for AutoRegLib's ClientTicker: counts client ticks and runs actions queued for the end of the next client tick.
package vazkii.arl.util;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public class ClientTicker {

	/** Client ticks completed since the loader started (or the last reset). */
	public static int ticksInGame = 0;

	private static final List<Runnable> pending = new ArrayList<Runnable>();

	/** Queues an action for the end of the next client tick (the loader registers this class on the client). */
	public static void addAction(Runnable action) {
		synchronized (pending) {
			pending.add(action);
		}
	}

	@SubscribeEvent
	public static void clientTickEnd(TickEvent.ClientTickEvent event) {
		if (event.phase != TickEvent.Phase.END)
			return;
		List<Runnable> actions;
		synchronized (pending) {
			actions = new ArrayList<Runnable>(pending);
			pending.clear();
		}
		// Actions queued while these run wait for the following tick.
		for (Runnable r : actions)
			r.run();
		ticksInGame++;
	}

	/** Host: drop queued actions and zero the counter. */
	public static void reset() {
		synchronized (pending) {
			pending.clear();
		}
		ticksInGame = 0;
	}
}
