/*
 * Runs the client side of the addon on a Harness started as client: key bindings and how they are
 * handled, entity renderers, and the particles drawn when server tricks send their messages. Casts
 * run on the server and queue their messages in NetworkHandler.sent, which the tests filter by
 * type. Particles are read from the vanilla effect renderer's spawned list and from Psi's static
 * particle list. Both must be empty before a cast and are counted only for the client world. The
 * key tests press keys on the client and read the chosen socket back from the bow stack, which
 * both players share.
 */
package net.norvitra.psiaddon.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumParticleTypes;
import net.minecraftforge.fml.client.registry.ClientRegistry;
import net.minecraftforge.fml.client.registry.RenderingRegistry;
import net.minecraftforge.fml.relauncher.Side;
import net.norvitra.psiaddon.Harness;
import net.norvitra.psiaddon.PsiAddons;
import net.norvitra.psiaddon.client.handler.KeyBindHandler;
import net.norvitra.psiaddon.client.proxy.ClientProxy;
import net.norvitra.psiaddon.client.render.RenderPhantomArrow;
import net.norvitra.psiaddon.client.render.RenderSpellArrow;
import net.norvitra.psiaddon.common.handler.eventhandler.EventHandlerFortificationMagic;
import net.norvitra.psiaddon.common.entity.EntitySpellArrow;
import net.norvitra.psiaddon.common.entity.projectile.EntityPhantomArrow;
import net.norvitra.psiaddon.common.item.ModItems;
import net.norvitra.psiaddon.common.network.Tricks.elementalaoe.MessageTrickAirAOE;
import net.norvitra.psiaddon.common.network.Tricks.elementalblast.MessageTrickFireBlast;
import net.norvitra.psiaddon.common.network.Tricks.tickingability.MessageTrickGrappleEntityToPosition;
import org.junit.Before;
import org.junit.Test;
import vazkii.arl.network.NetworkHandler;
import vazkii.arl.network.NetworkMessage;
import vazkii.psi.api.cad.ISocketable;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellParam;
import vazkii.psi.client.core.proxy.ClientProxy.PsiParticle;
import vazkii.psi.common.network.message.MessageChangeSocketableSlot;

public class ClientTest {

	/**
	 * Psi's particle list is static, so it can hold particles from other tests' worlds. Every
	 * count therefore filters by the client world.
	 */
	private static final List<PsiParticle> psiParticles = vazkii.psi.client.core.proxy.ClientProxy.particles;
	private List<Particle> spawned;

	@Before
	public void setUp() {
		Harness.start(Side.CLIENT);
		spawned = Minecraft.func_71410_x().field_71452_i.spawned;
		// Cleared per test so that particle counts start from zero.
		spawned.clear();
	}

	private static <T> List<T> sent(Class<T> type) {
		// Returns every queued message of the given type, in the order it was sent.
		return NetworkHandler.sent.stream().filter(type::isInstance).map(type::cast).collect(Collectors.toList());
	}

	private static void press(KeyBinding key, boolean wait) throws InterruptedException {
		// Waiting 110 ms clears the 100 ms window in which a second press is dropped.
		if (wait)
			Thread.sleep(110);
		Minecraft.func_71410_x().pressKey(key);
	}

	@Test
	public void sixteenKeyBindingsAreRegistered() {
		List<KeyBinding> keys = ClientRegistry.getKeyBindings();
		// Sixteen keys: slot0 to slot12 make 13, plus last slot, up and down.
		assertEquals(16, keys.size());
		for (int i = 0; i <= 12; i++)
			assertSame(KeyBindHandler.keyBindingArray.get(i), ClientRegistry.find("psiaddons.misc.keybinding.slot" + i));
		assertSame(KeyBindHandler.keyBindingLastSlot, ClientRegistry.find("psiaddons.misc.keybinding.lastSlot"));
		assertTrue(keys.contains(KeyBindHandler.keyBindingSlotUp) && keys.contains(KeyBindHandler.keyBindingSlotDown));
	}

	@Test
	public void keysChangeTheHeldBowsSocketOnTheServer() throws InterruptedException {
		// One stack in both hands stands for the server's inventory sync back to the client.
		ItemStack bow = new ItemStack(ModItems.PSIMETAL_BOW);
		Harness.player.field_71071_by.field_70462_a.set(0, bow);
		Harness.clientPlayer.field_71071_by.field_70462_a.set(0, bow);
		Harness.clientPlayer.field_71071_by.field_70461_c = 0;
		ISocketable sockets = ModItems.PSIMETAL_BOW;

		press(ClientRegistry.find("psiaddons.misc.keybinding.slot5"), true);
		// Read through the server player's inventory, which holds the same stack as the client.
		assertEquals(5, sockets.getSelectedSlot(Harness.player.field_71071_by.field_70462_a.get(0)));
		press(KeyBindHandler.keyBindingLastSlot, true);
		// Last slot goes back to the socket chosen before slot 5, here 0.
		assertEquals(0, sockets.getSelectedSlot(bow));
		press(KeyBindHandler.keyBindingSlotUp, true);
		assertEquals(1, sockets.getSelectedSlot(bow));
		press(KeyBindHandler.keyBindingSlotDown, true);
		assertEquals(0, sockets.getSelectedSlot(bow));
		// Down from 0 wraps to 12 and steps down to the bow's last socket, 8; up from 8 wraps to 0.
		press(KeyBindHandler.keyBindingSlotDown, true);
		assertEquals(8, sockets.getSelectedSlot(bow));
		press(KeyBindHandler.keyBindingSlotUp, true);
		assertEquals(0, sockets.getSelectedSlot(bow));
		// A press within 100 ms of the last one is dropped.
		press(ClientRegistry.find("psiaddons.misc.keybinding.slot3"), false);
		assertEquals(0, sockets.getSelectedSlot(bow));

		List<MessageChangeSocketableSlot> msgs = sent(MessageChangeSocketableSlot.class);
		// The six accepted presses each sent one message and the dropped seventh sent nothing.
		// Message 4, the second press of down, carries the wrap to 8.
		assertEquals(6, msgs.size());
		assertEquals(8, msgs.get(4).slot);
	}

	/** A socketable item whose sockets are all unavailable (a CAD without a socket part). */
	private static class NoSockets extends Item implements ISocketable {
		@Override
		public boolean isSocketSlotAvailable(ItemStack stack, int slot) {
			// No socket is ever available, so the up and down keys have no socket to move to.
			return false;
		}
	}

	/**
	 * The timeout bounds the test in case the slot search keeps looking for an available socket.
	 */
	@Test(timeout = 5000)
	public void slotKeysWithNoAvailableSocketSendNothing() throws InterruptedException {
		Harness.clientPlayer.field_71071_by.field_70462_a.set(0, new ItemStack(new NoSockets()));
		Harness.clientPlayer.field_71071_by.field_70461_c = 0;
		press(KeyBindHandler.keyBindingSlotUp, true);
		press(KeyBindHandler.keyBindingSlotDown, true);
		assertTrue(sent(MessageChangeSocketableSlot.class).isEmpty());
	}

	@Test
	public void arrowRenderersAreRegistered() {
		// Asks the registry to build a renderer for each arrow entity and checks the class it
		// returns.
		assertEquals(RenderSpellArrow.class, RenderingRegistry.createRenderer(EntitySpellArrow.class, Minecraft.func_71410_x().getRenderManager()).getClass());
		assertEquals(RenderPhantomArrow.class, RenderingRegistry.createRenderer(EntityPhantomArrow.class, Minecraft.func_71410_x().getRenderManager()).getClass());
	}

	/**
	 * Casts the spell on the server, checks its one message went out and that nothing was drawn yet,
	 * runs two client ticks and returns the vanilla particles of the type and the Psi sparkles/wisps
	 * drawn in the client world (effects left running by other tests draw in their own worlds).
	 */
	private int castAndCountClientParticles(Spell spell, Class<? extends NetworkMessage<?>> message, EnumParticleTypes type) {
		assertNotNull(Harness.cast(spell));
		assertEquals(1, sent(message).size());
		// One message sent and nothing drawn yet shows that the particles come from the client
		// handling that message during the ticks.
		assertTrue(spawned.isEmpty() && psiParticles.isEmpty());
		Harness.tick(2);
		// Vanilla particles are filtered by type id and world, while Psi particles are filtered by
		// world only.
		return (int) (spawned.stream().filter(p -> p.particleId == type.func_179348_c() && p.world == Harness.clientWorld).count()
				+ psiParticles.stream().filter(p -> p.world == Harness.clientWorld).count());
	}

	@Test
	public void fireBlastMessageDrawsFlamesOnTheClient() {
		Spell s = new Spell("blast");
		Harness.piece(s, 4, 4, "trickFireBlast", "psi.spellparam.power", SpellParam.Side.LEFT,
				"psi.spellparam.distance", SpellParam.Side.TOP, "psi.spellparam.diameter", SpellParam.Side.BOTTOM);
		// Power 1 comes from the left, distance 4 from above and diameter 1 from below.
		Harness.number(s, 3, 4, 1);
		Harness.number(s, 4, 3, 4);
		Harness.number(s, 4, 5, 1);
		// Three rays sampled every 0.25 over 4 blocks (17 points); the first ray stops at once on the
		// client copy of the caster it starts in: 1 + 17 + 17.
		assertEquals(35, castAndCountClientParticles(s, MessageTrickFireBlast.class, EnumParticleTypes.FLAME));
		MessageTrickFireBlast got = sent(MessageTrickFireBlast.class).get(0);
		assertEquals(4, got.distance, 0);
		assertEquals(1.0, got.posZ, 1e-9);
		// Every flame in the client world has a maximum age of 12.
		assertTrue(spawned.stream().filter(p -> p.world == Harness.clientWorld).allMatch(p -> p.maxAge == 12));
	}

	@Test
	public void airAreaOfEffectMessageDrawsSmokeOnTheClient() {
		Spell s = new Spell("aoe");
		Harness.piece(s, 4, 4, "trickAirAOE", "psi.spellparam.radius", SpellParam.Side.TOP, "psi.spellparam.power", SpellParam.Side.BOTTOM);
		Harness.number(s, 4, 3, 2);
		Harness.number(s, 4, 5, 1);
		// 200 smoke puffs per block of radius.
		assertEquals(400, castAndCountClientParticles(s, MessageTrickAirAOE.class, EnumParticleTypes.SMOKE_LARGE));
		// The radius of 2 reaches the client in the message, and that is what sets 2 * 200 puffs.
		assertEquals(2, sent(MessageTrickAirAOE.class).get(0).radius, 0);
	}

	@Test
	public void grappleMessageDrawsTheLineOnTheClient() {
		Spell s = new Spell("grapple");
		Harness.piece(s, 4, 4, "trickGrappleEntityToPosition", "psi.spellparam.target", SpellParam.Side.LEFT,
				"psi.spellparam.position", SpellParam.Side.TOP, "psi.spellparam.distance", SpellParam.Side.BOTTOM);
		// The target is the caster. The position is (0.5, 5, 0.5), built by the vector construct
		// above, and the distance is 10, from below.
		Harness.piece(s, 3, 4, "selectorCaster");
		Harness.piece(s, 4, 3, "operatorVectorConstruct", "psi.spellparam.x", SpellParam.Side.LEFT, "psi.spellparam.y", SpellParam.Side.TOP, "psi.spellparam.z", SpellParam.Side.RIGHT);
		Harness.number(s, 3, 3, 0.5);
		Harness.number(s, 4, 2, 5);
		Harness.number(s, 5, 3, 0.5);
		Harness.number(s, 4, 5, 10);
		int drawn = castAndCountClientParticles(s, MessageTrickGrappleEntityToPosition.class, EnumParticleTypes.FLAME);
		MessageTrickGrappleEntityToPosition got = sent(MessageTrickGrappleEntityToPosition.class).get(0);
		// The message names the caster by entity id.
		assertEquals(Harness.player.func_145782_y(), got.entityId);
		assertEquals(5, got.y, 0);
		// The client copy of the caster is pulled up to (0.5, 5, 0.5) and a sparkle line drawn to it.
		assertTrue("drawn " + drawn, drawn > 0);
		assertTrue(Harness.clientPlayer.field_70181_x > 0);
		// Every sparkle lies on the vertical line over the caster's column, above y 1 and no
		// higher than the target height of 5.
		assertTrue(psiParticles.stream().filter(p -> p.world == Harness.clientWorld)
				.allMatch(p -> p.x == 0.5 && p.z == 0.5 && p.y > 1 && p.y <= 5));
	}

	@Test
	public void fortifiedEntitySparklesFifteenTimesPerClientTick() {
		EventHandlerFortificationMagic.addFortificationMagicSpell(Harness.clientPlayer, 10, 1, Harness.player);
		Minecraft.func_71410_x().runTick();
		// Cancelled right after a single client tick, so exactly one tick's worth of sparkles is
		// counted.
		EventHandlerFortificationMagic.cancelFortificationMagicSpell(Harness.clientPlayer);
		assertEquals(15, psiParticles.stream().filter(p -> p.world == Harness.clientWorld).count());
	}

	@Test
	public void spawnParticleWithAgeAddsAParticleWithThatAge() {
		// The proxy must be the client proxy for the particle call to reach the effect renderer.
		assertSame(ClientProxy.class, PsiAddons.proxy.getClass());
		PsiAddons.proxy.spawnParticleWithAge(EnumParticleTypes.FLAME, 1, 2, 3, 0, 0.1, 0, 7);
		assertEquals(1, spawned.size());
		Particle p = spawned.get(0);
		assertEquals(7, p.maxAge);
		assertEquals(2, p.posY, 0);
		assertEquals(EnumParticleTypes.FLAME.func_179348_c(), p.particleId);
		// Eight ticks outlast the age of 7, after which the effect renderer holds no particles.
		Harness.tick(8);
		assertTrue(Minecraft.func_71410_x().field_71452_i.particles.isEmpty());
	}
}
