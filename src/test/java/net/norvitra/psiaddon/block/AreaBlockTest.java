/*
 * Checks the area tricks (blaze, freeze, earth launch) and the two freeze-block tricks on a
 * server-side world started by Harness. Each test builds a spell grid with area or freeze, casts
 * it through PathTest's cast, and then ticks with PathTest's until while it checks blocks and
 * mobs. It keeps ticking until the placed blocks revert, which proves their lifetime. The static
 * helpers and probe fields (fallingSeen, probeHit, maxY) come from PathTest by static import, so
 * setUp resets them before every test, just as PathTest does.
 */
package net.norvitra.psiaddon.block;

import static net.norvitra.psiaddon.block.PathTest.*;
import static org.junit.Assert.*;

import net.minecraft.entity.monster.EntityCreeper;
import net.minecraft.init.Blocks;
import net.minecraft.init.MobEffects;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.relauncher.Side;
import net.norvitra.psiaddon.Harness;
import org.junit.Before;
import org.junit.Test;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellParam;

/** The area blocks and the freeze-block tricks, run past the blocks' lifetime. */
public class AreaBlockTest {

	@Before
	public void setUp() {
		Harness.start(Side.SERVER);
		// These statics are shared with PathTest and are updated by until on every tick, so a
		// value left over from an earlier test could pass the earth-launch assertions by itself.
		fallingSeen = 0;
		probeHit = false;
		maxY = 0;
	}

	/** An area trick; with atCaster its position is the caster's position, otherwise left empty (caster focus). */
	static Spell area(String name, String trick, double power, double radius, boolean atCaster) {
		Spell s = new Spell(name);
		// The trick sits at (4, 4), with power read from the number above it and radius from the
		// number to its left. The position parameter stays unset unless atCaster wires it below.
		Harness.piece(s, 4, 4, trick, "psi.spellparam.power", SpellParam.Side.TOP, "psi.spellparam.radius", SpellParam.Side.LEFT);
		Harness.number(s, 4, 3, power);
		Harness.number(s, 3, 4, radius);
		if (atCaster) {
			// Position is fed from the right by an entity-position operator, which reads its
			// target from the caster selector one more cell to the right.
			s.get(4, 4).setParamSide("psi.spellparam.position", SpellParam.Side.RIGHT);
			Harness.piece(s, 5, 4, "operatorEntityPosition", "psi.spellparam.target", SpellParam.Side.RIGHT);
			Harness.piece(s, 6, 4, "selectorCaster");
		}
		return s;
	}

	/** trickFreezeBlock / trickFreezeBlockRadius at (3, 0, 3); extra is time or radius, on the TOP side. */
	static Spell freeze(String trick, String param, double value) {
		Spell s = new Spell(trick);
		// The position comes from a vector construct to the left, whose x, y and z numbers sit
		// above, left and below it. That gives (3, 0, 3). The extra value comes from the number
		// above the trick.
		Harness.piece(s, 4, 4, trick, "psi.spellparam.position", SpellParam.Side.LEFT, param, SpellParam.Side.TOP);
		Harness.number(s, 4, 3, value);
		Harness.piece(s, 3, 4, "operatorVectorConstruct", "psi.spellparam.x", SpellParam.Side.TOP, "psi.spellparam.y", SpellParam.Side.LEFT, "psi.spellparam.z", SpellParam.Side.BOTTOM);
		Harness.number(s, 3, 3, 3);
		Harness.number(s, 2, 4, 0);
		Harness.number(s, 3, 5, 3);
		return s;
	}

	@Test
	public void blazeAreaRingsTheCasterWithFire() throws Exception {
		EntityCreeper near = mob(1.5, 1, 0.5), far = mob(5.5, 1, 0.5);
		long cast = System.currentTimeMillis();
		// A null lastError means the cast ran without error.
		assertNull(cast(area("barea", "trickBlazeArea", 1, 2, false)));
		until(() -> hp(near) < 20);
		// until stops on the first tick that health drops, so this is the hit alone: 3 * 1 takes
		// 20 to 17.
		assertEquals(17f, hp(near), 0f); // 3 * power
		assertTrue(near.func_70027_ad());
		// Twenty cells is a 5 by 5 square around the caster's column, less its four corners and
		// less the caster's own cell.
		until(() -> count(Blocks.field_150480_ab) == 20);
		assertSame(Blocks.field_150350_a, at(0, 1, 0)); // the caster's block is spared
		for (int[] p : new int[][] {{1, 0}, {2, 0}, {-2, 0}, {0, 2}, {0, -2}, {1, 1}, {-1, -1}})
			assertSame(Blocks.field_150480_ab, at(p[0], 1, p[1]));
		assertEquals(20f, hp(far), 0f);
		assertEquals(20f, hp(Harness.player), 0f);
		assertFalse(Harness.player.func_70027_ad());

		// Waiting for the last of these blocks to go, then checking the elapsed time, shows they
		// revert only after at least a second.
		until(() -> count(Blocks.field_150480_ab) == 0);
		assertTrue(System.currentTimeMillis() - cast >= 1000);
	}

	@Test
	public void freezeAreaAtAPositionFreezesEvenTheCasterThenMelts() throws Exception {
		set(2, 0, 0, Blocks.field_150355_j);
		EntityCreeper a = mob(-1.5, 1, 0.5), burning = mob(0.5, 1, -1.5);
		burning.func_70015_d(100);
		long cast = System.currentTimeMillis();
		// With atCaster the trick gets an explicit position, so it is not caster-centred, and the
		// caster and the caster's block are hit as well.
		assertNull(cast(area("farea", "trickFreezeArea", 2, 2, true)));
		// Waits both for the water placed at (2, 0, 0) to be replaced and for the surface two
		// blocks out at (0, 1, 2) to change.
		until(() -> at(2, 0, 0) == Blocks.field_150432_aD && at(0, 1, 2) == Blocks.field_150431_aC);
		assertSame(Blocks.field_150431_aC, at(0, 1, 0)); // not caster-centred: its block is frozen too
		assertSame(Blocks.field_150431_aC, at(-1, 1, 0));
		// 1 * power with power 2 takes 20 to 18. The effect amplifier checked next is also 2.
		assertEquals(18f, hp(a), 0f); // 1 * power
		assertEquals(18f, hp(Harness.player), 0f);
		assertEquals(2, a.func_70660_b(MobEffects.field_76421_d).func_76458_c());
		assertTrue(Harness.player.func_70644_a(MobEffects.field_76421_d));
		until(() -> !burning.func_70027_ad()); // the freeze puts fire out

		until(() -> count(Blocks.field_150431_aC) + count(Blocks.field_150432_aD) == 0);
		assertTrue(System.currentTimeMillis() - cast >= 1000);
		// After the thaw, the water block placed at the start of the test is back.
		assertSame(Blocks.field_150355_j, at(2, 0, 0));
	}

	@Test
	public void earthLaunchThrowsMobsAndGroundUpAroundTheCaster() throws Exception {
		// Lays a 7 by 7 layer (49 blocks) under the floor so the launch has ground to throw. The
		// final count checks that all of it came back.
		for (int x = -3; x <= 3; x++)
			for (int z = -3; z <= 3; z++)
				set(x, -1, z, Blocks.field_150348_b);
		EntityCreeper a = mob(1.5, 1, 0.5);
		assertNull(cast(area("launch", "trickEarthLaunch", 4, 2, false)));
		until(() -> hp(a) < 20);
		// Power 4 gives sqrt(4) * 2 = 4 damage, so health goes from 20 to 16.
		assertEquals(16f, hp(a), 0f); // sqrt(4) * 2
		// Waits at least 400 ms and until no falling block is left and the mob is down. The probe
		// records the mob's highest y and whether the block under the caster ever changed.
		until(() -> falling() == 0 && a.field_70122_E, 400, () -> { // 3 steps of 150 ms
			maxY = Math.max(maxY, a.field_70163_u);
			probeHit |= at(0, 0, 0) != Blocks.field_150348_b;
		});
		assertFalse(probeHit); // the ground under the caster stays
		assertTrue(fallingSeen >= 4);
		assertTrue(maxY > 3);
		assertEquals(20f, hp(Harness.player), 0f);
		// 33 * 33 is the count of this block before the test, as PathTest's wall check shows. All
		// 49 placed blocks must be back once they have fallen.
		assertEquals(33 * 33 + 49, count(Blocks.field_150348_b));
	}

	@Test
	public void freezeBlockTurnsWaterToIceForItsTime() throws Exception {
		set(3, 0, 3, Blocks.field_150355_j);
		assertNull(cast(freeze("trickFreezeBlock", "psi.spellparam.time", 10))); // 10 * 50 ms
		// The ice is already in place when the cast returns, with no tick run.
		assertSame(Blocks.field_150432_aD, at(3, 0, 3));
		// until returns the milliseconds waited, so a result of at least 500 shows the water did
		// not return early.
		assertTrue(until(() -> at(3, 0, 3) == Blocks.field_150355_j) >= 500);
		// Only a server tick thaws it; a client tick (on its own thread) leaves the server's world alone.
		assertNull(cast(freeze("trickFreezeBlock", "psi.spellparam.time", 10)));
		// Sleeping 550 ms takes the block past its 500 ms lifetime, so only the missing server
		// tick keeps it frozen.
		Thread.sleep(550);
		MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
		assertSame(Blocks.field_150432_aD, at(3, 0, 3));
		// A time of 0 is refused when the spell compiles, not when it is cast.
		assertEquals("psi.spellerror.nonpositiveinteger", compileError(freeze("trickFreezeBlock", "psi.spellparam.time", 0)));
	}

	@Test
	public void freezeBlockRadiusFreezesWaterAndLavaInADisc() throws Exception {
		set(3, 0, 3, Blocks.field_150355_j);
		set(4, 0, 3, Blocks.field_150353_l);
		set(4, 0, 4, Blocks.field_150355_j); // corner, outside radius 1
		assertNull(cast(freeze("trickFreezeBlockRadius", "psi.spellparam.radius", 1))); // no time: 20 * 50 ms
		assertSame(Blocks.field_150432_aD, at(3, 0, 3));
		// The lava beside the centre is within radius 1, so it is converted too.
		assertSame(Blocks.field_150343_Z, at(4, 0, 3));
		assertSame(Blocks.field_150355_j, at(4, 0, 4));
		// A block in range that holds neither liquid is left as it was.
		assertSame(Blocks.field_150348_b, at(2, 0, 3));
		// At least 1000 ms matches the default lifetime of 20 * 50 ms.
		assertTrue(until(() -> at(3, 0, 3) == Blocks.field_150355_j && at(4, 0, 3) == Blocks.field_150353_l) >= 1000);
		// A radius of 1.5 is refused at compile time because the radius must be a positive whole
		// number.
		assertEquals("psi.spellerror.nonpositiveinteger", compileError(freeze("trickFreezeBlockRadius", "psi.spellparam.radius", 1.5)));
	}
}
