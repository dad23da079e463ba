/*
 * Casts a detect-entities trick on the nearby selector and follows its effect from server to
 * client. It checks that one MessageTrickDetectEntities is sent, carrying the mob's id and the
 * given time, and none for the caster. It checks that only the client-world copy of the mob gets
 * the func_184202_aL flag, and that the flag clears once the time has passed. It also checks that
 * a time of zero is rejected when the spell compiles.
 */
package net.norvitra.psiaddon.special;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.entity.monster.EntityMob;
import net.minecraftforge.fml.relauncher.Side;
import net.norvitra.psiaddon.Harness;
import net.norvitra.psiaddon.common.network.Tricks.tickingability.MessageTrickDetectEntities;
import org.junit.Test;
import vazkii.arl.network.NetworkHandler;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellCompilationException;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.api.spell.SpellParam;

public class DetectEntitiesTest {

	static Spell detect(double time) {
		// The trick at (4,4) takes its target from selectorNearby directly above it and its time
		// from the number to its left at (3,4).
		Spell s = new Spell("t");
		Harness.piece(s, 4, 4, "trickDetectEntities", "psi.spellparam.target", SpellParam.Side.TOP, "psi.spellparam.time", SpellParam.Side.LEFT);
		Harness.piece(s, 4, 3, "selectorNearby");
		Harness.number(s, 3, 4, time);
		return s;
	}

	@Test
	public void detectionMakesNearbyMobsGlowOnTheCastersClient() throws InterruptedException {
		Harness.start(Side.CLIENT);
		EntityMob mob = Harness.spawn(new EntityMob(Harness.world) { }, 4, 1, 0.5);
		// The glow is asserted on this client-world copy, while the server mob must stay
		// unflagged, so the effect has to travel through the message.
		EntityMob copy = Harness.mirror(mob, new EntityMob(Harness.clientWorld) { });
		// A cast time of 0.2 is expected to come back unchanged in the message's time field.
		SpellContext ctx = Harness.cast(detect(0.2));
		assertNotNull(ctx);
		assertEquals(null, ctx.cspell.lastError);

		// one message, for the mob only (the caster is left out)
		List<MessageTrickDetectEntities> sent = NetworkHandler.sent.stream().filter(m -> m instanceof MessageTrickDetectEntities)
				.map(m -> (MessageTrickDetectEntities) m).collect(Collectors.toList());
		assertEquals(1, sent.size());
		assertEquals(mob.func_145782_y(), sent.get(0).entityId);
		assertEquals(0.2, sent.get(0).time, 0);

		Harness.tick(1);
		assertTrue(copy.func_184202_aL());
		assertFalse(mob.func_184202_aL());
		// The 0.2 time is counted against wall-clock time here, so the test sleeps past 200 ms
		// before the next tick instead of ticking more.
		Thread.sleep(250);
		Harness.tick(1);
		assertFalse(copy.func_184202_aL());

		try {
			// A zero time fails at compile time, before any cast, with the same key used for other
			// out-of-range values.
			detect(0).compile();
			org.junit.Assert.fail();
		} catch (SpellCompilationException e) {
			assertEquals("psi.spellerror.nonpositivevalue", e.getMessage());
		}
	}
}
