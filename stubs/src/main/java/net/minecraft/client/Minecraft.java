// Stand-in for Minecraft's client: one client singleton holding the client player, the client world and the particle manager, ticked by the host.
package net.minecraft.client;

import net.minecraft.client.particle.ParticleManager;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.client.registry.ClientRegistry;
import net.minecraftforge.fml.client.registry.RenderingRegistry;
import net.minecraftforge.client.model.ModelLoader;
import net.minecraftforge.fml.common.gameevent.InputEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public class Minecraft {

	private static Minecraft instance;

	/** The client player (EntityPlayerSP in the game; any player the host puts on the client here). */
	public EntityPlayer field_71439_g;
	/** The client world. */
	public World field_71441_e;
	/** The particle manager ("effectRenderer"). */
	public final ParticleManager field_71452_i = new ParticleManager();

	// Host side: the entity render manager, and the number of client ticks run.
	private final RenderManager renderManager = new RenderManager();
	private long ticks;

	/** getMinecraft: the client singleton, made on first use (no world or player until the host sets them). */
	public static Minecraft func_71410_x() {
		if (instance == null)
			instance = new Minecraft();
		return instance;
	}

	/** Host: sets the client world and player on the singleton and returns it. The host spawns the player into the world itself if it should be ticked. */
	public static Minecraft start(World clientWorld, EntityPlayer player) {
		Minecraft mc = func_71410_x();
		mc.field_71441_e = clientWorld;
		mc.field_71439_g = player;
		return mc;
	}

	/** Host: forgets the singleton and every client registration (key bindings, renderers, item models). */
	public static void reset() {
		instance = null;
		ClientRegistry.reset();
		RenderingRegistry.reset();
		ModelLoader.reset();
	}

	/** Host: one client tick: ClientTickEvent START, the client world's tick, the particles' tick, ClientTickEvent END. */
	public void runTick() {
		// The game's runTick also handles input, screens and rendering; this stub only posts the
		// tick events and ticks the world and particles.
		MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
		if (field_71441_e != null)
			field_71441_e.tick();
		field_71452_i.tick();
		ticks++;
		MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
	}

	/** Host: presses a key binding: holds it down, posts a KeyInputEvent as the game does on a key press, then lets it go. */
	public void pressKey(KeyBinding key) {
		key.press();
		try {
			MinecraftForge.EVENT_BUS.post(new InputEvent.KeyInputEvent());
		} finally {
			key.release();
		}
	}

	/** Host: the client's entity render manager (renderers come from RenderingRegistry). */
	public RenderManager getRenderManager() {
		return renderManager;
	}

}
