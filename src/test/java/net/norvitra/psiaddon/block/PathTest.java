/*
 * Tests the path tricks (blaze, freeze, water surge, earth tremor) and holds the helpers that
 * AreaBlockTest shares. The helpers drive a server-side Harness world: set, at and count write and
 * read blocks, mob spawns creepers, and cast returns the spell's last error. until ticks the world
 * one tick at a time while it polls a condition. The tricks time themselves in wall-clock
 * milliseconds, so until pairs each tick with a short sleep and gives up after 4 s. Its static
 * probe fields must be reset in setUp before each test. Each test casts a spell, waits for the
 * first effects, and then waits for the placed blocks to revert.
 */
package net.norvitra.psiaddon.block;

import static org.junit.Assert.*;

import java.util.function.BooleanSupplier;

import net.minecraft.block.Block;
import net.minecraft.block.BlockLiquid;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityFallingBlock;
import net.minecraft.entity.monster.EntityCreeper;
import net.minecraft.init.Blocks;
import net.minecraft.init.MobEffects;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fml.common.eventhandler.Event;
import net.minecraftforge.fml.relauncher.Side;
import net.norvitra.psiaddon.Harness;
import net.norvitra.psiaddon.common.block.ModBlocks;
import net.norvitra.psiaddon.common.network.Tricks.MessageCallWaterToPosition;
import org.junit.Before;
import org.junit.Test;
import vazkii.arl.network.NetworkHandler;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellCompilationException;
import vazkii.psi.api.spell.SpellParam;

/** The four paths, cast on laid ground with mobs on them, run past the blocks' lifetime; cooldown and refusals. */
public class PathTest {

	/**
	 * The most falling-block entities seen at once over the ticks of until. It is reset per test.
	 */
	static int fallingSeen;
	/**
	 * Set by a test's probe when the watched block is seen in the probed state on any tick. Once
	 * true, it stays true.
	 */
	static boolean probeHit;
	/**
	 * The highest y the probed mob reached.
	 */
	static double maxY;

	@Before
	public void setUp() {
		Harness.start(Side.SERVER);
		fallingSeen = 0;
		probeHit = false;
		maxY = 0;
	}

	/**
	 * Ticks the world (the tricks time themselves with System.currentTimeMillis) for at least minMs and
	 * until done holds, failing after 4 s; probe runs after every tick. Returns the ms waited. A hit gives
	 * 10 ticks of immunity, so a health read on the tick it first drops shows the hit alone (no fire tick).
	 */
	static long until(BooleanSupplier done, long minMs, Runnable probe) throws InterruptedException {
		long start = System.currentTimeMillis();
		while (true) {
			long waited = System.currentTimeMillis() - start;
			// The condition is checked only after minMs, so a test can demand that an effect has
			// lasted at least that long before it passes.
			if (waited >= minMs && done.getAsBoolean())
				return waited;
			// The success check runs first, so a condition that is met still returns even when 4 s
			// have just passed.
			assertTrue("timed out", waited < 4000);
			Harness.tick(1);
			// Sampled after every tick so that a short-lived falling block is not missed between
			// checks.
			fallingSeen = Math.max(fallingSeen, (int) falling());
			if (probe != null)
				probe.run();
			// The sleep lets wall-clock time pass between ticks, because the tricks step by
			// milliseconds rather than by ticks.
			Thread.sleep(10);
		}
	}

	static long until(BooleanSupplier done) throws InterruptedException {
		return until(done, 0, null);
	}

	static long falling() {
		return Harness.world.getEntities().stream().filter(e -> e instanceof EntityFallingBlock).count();
	}

	static void set(int x, int y, int z, Block b) {
		Harness.world.func_175656_a(new BlockPos(x, y, z), b.func_176223_P());
	}

	static Block at(int x, int y, int z) {
		return Harness.world.func_180495_p(new BlockPos(x, y, z)).func_177230_c();
	}

	static long count(Block b) {
		// Scans every stored block state, so the count covers the whole world, including blocks
		// that were there before the test.
		return Harness.world.getBlocks().values().stream().filter(s -> s.func_177230_c() == b).count();
	}

	static EntityCreeper mob(double x, double y, double z) {
		return Harness.spawn(new EntityCreeper(Harness.world), x, y, z);
	}

	static float hp(EntityLivingBase e) {
		return e.func_110143_aJ();
	}

	static Spell path(String name, String trick, double power, double dist, double width) {
		Spell s = new Spell(name);
		// The trick at (4, 4) reads power from above, distance from the left and width from the
		// right.
		Harness.piece(s, 4, 4, trick, "psi.spellparam.power", SpellParam.Side.TOP, "psi.spellparam.distance", SpellParam.Side.LEFT, "psi.spellparam.width", SpellParam.Side.RIGHT);
		Harness.number(s, 4, 3, power);
		Harness.number(s, 3, 4, dist);
		Harness.number(s, 5, 4, width);
		return s;
	}

	static String cast(Spell s) {
		// Null when the cast ran without error. Otherwise it is the error key, sometimes followed
		// by extra text such as the cooldown seconds.
		return Harness.cast(s).cspell.lastError;
	}

	static String compileError(Spell s) {
		try {
			s.compile();
		} catch (SpellCompilationException e) {
			// The message is the error key. When the spell compiles, null is returned instead.
			return e.getMessage();
		}
		return null;
	}

	@Test
	public void blazePathBurnsUpToAWallAndRefusesDuringCooldown() throws Exception {
		// A wall two blocks high across z 4 from x -2 to 2 is ten blocks. It stops the path and
		// shields the mob behind it.
		for (int x = -2; x <= 2; x++) {
			set(x, 1, 4, Blocks.field_150348_b);
			set(x, 2, 4, Blocks.field_150348_b);
		}
		EntityCreeper near = mob(0.5, 1, 2.5), behindWall = mob(0.5, 1, 5.5);
		Spell s = path("blaze", "trickBlazePath", 2, 5, 1);
		long cast = System.currentTimeMillis();
		assertNull(cast(s));
		until(() -> hp(near) < 20);
		// Power 2 gives 3 * 2 = 6 damage, so health goes from 20 to 14.
		assertEquals(14f, hp(near), 0f); // 3 * power
		assertTrue(near.func_70027_ad());
		// The minimum of 450 ms gives the steps beyond the wall time to run, so the check that
		// follows proves they placed nothing.
		until(() -> at(0, 1, 3) == Blocks.field_150480_ab, 450, null); // steps 3..5 run into the wall
		for (int z = 1; z <= 3; z++)
			assertSame(Blocks.field_150480_ab, at(0, 1, z));
		// Exactly three cells, z 1 to 3, with nothing placed beside the path at width 1 or past
		// the wall.
		assertEquals(3, count(Blocks.field_150480_ab));
		assertSame(Blocks.field_150348_b, at(0, 1, 4));
		assertEquals(20f, hp(behindWall), 0f);
		assertFalse(behindWall.func_70027_ad());

		// cast again within the 2 s cooldown: refused before anything happens
		near.field_70172_ad = 0;
		float before = hp(near);
		String err = cast(s);
		// The error carries the remaining cooldown in seconds with one decimal, for example
		// psi.spellerror.cooldown [1.6 s]. The units digit is optional in the pattern.
		assertTrue(err, err.matches("psi\\.spellerror\\.cooldown \\[\\d?\\.\\d s\\]"));
		assertEquals(before, hp(near), 0f);

		until(() -> count(Blocks.field_150480_ab) == 0);
		assertTrue(System.currentTimeMillis() - cast >= 1000);
		// Only the ten wall blocks remain above the starting 33 * 33 of this block, so the path
		// left none of its own behind.
		assertEquals(10, count(Blocks.field_150348_b) - 33 * 33);
	}

	@Test
	public void blazePathAimedStraightUpRunsTheCastersWay() throws Exception {
		Spell s = path("up", "trickBlazePath", 1, 3, 1);
		// The trick's spell-parameters side is wired down to a direction wrapper, which is fed the
		// vector (0, 1, 0) built below it.
		s.get(4, 4).setParamSide("psi.spellparam.spellparameters", SpellParam.Side.BOTTOM);
		Harness.piece(s, 4, 5, "operatorVectorWrapper", "psi.spellparam.direction", SpellParam.Side.BOTTOM);
		Harness.piece(s, 4, 6, "operatorVectorConstruct", "psi.spellparam.y", SpellParam.Side.BOTTOM);
		Harness.number(s, 4, 7, 1);
		assertNull(cast(s));
		// The straight-up direction is not used as given: the path runs along the caster's facing,
		// which gives three cells at z 1 to 3 for distance 3.
		until(() -> count(Blocks.field_150480_ab) == 3); // the caster faces +z (yaw 0)
		for (int z = 1; z <= 3; z++)
			assertSame(Blocks.field_150480_ab, at(0, 1, z));
	}

	@Test
	public void freezePathIcesWaterSnowsStoneStepsDownAndMelts() throws Exception {
		set(0, 0, 2, Blocks.field_150355_j);
		// Digs a 3 by 5 pit from z 4 to 8: the floor at y 0 is cleared and the ground at y -1 is
		// kept, so the path has to step down.
		for (int x = -1; x <= 1; x++)
			for (int z = 4; z <= 8; z++) {
				set(x, 0, z, Blocks.field_150350_a);
				set(x, -1, z, Blocks.field_150348_b);
			}
		EntityCreeper a = mob(0.5, 1, 1.5), burning = mob(0.5, 1, 3.5);
		burning.func_70015_d(100);
		long cast = System.currentTimeMillis();
		assertNull(cast(path("freeze", "trickFreezePath", 2, 5, 1)));
		// Waits until the path has reached z 5 inside the pit.
		until(() -> at(0, 0, 5) == Blocks.field_150431_aC);
		assertSame(Blocks.field_150432_aD, at(0, 0, 2));
		assertSame(Blocks.field_150431_aC, at(0, 1, 1));
		assertSame(Blocks.field_150431_aC, at(0, 1, 3)); // then a step down into the low ground
		assertSame(Blocks.field_150431_aC, at(0, 0, 4)); // the low ground from its first block on
		// Power 2 gives 1.5 * 2 = 3 damage, so health goes from 20 to 17. The amplifier checked
		// next is 2.
		assertEquals(17f, hp(a), 0f); // 1.5 * power
		assertEquals(2, a.func_70660_b(MobEffects.field_76421_d).func_76458_c());
		until(() -> !burning.func_70027_ad()); // the freeze puts fire out

		until(() -> count(Blocks.field_150431_aC) + count(Blocks.field_150432_aD) == 0);
		assertTrue(System.currentTimeMillis() - cast >= 1000);
		// The water that was frozen at (0, 0, 2) is back.
		assertSame(Blocks.field_150355_j, at(0, 0, 2));
	}

	@Test
	public void waterSurgePathCallsWaterPushesMobsAndDrains() throws Exception {
		assertSame(ModBlocks.FLUID_MANIPULATED_WATER, FluidRegistry.getFluid("manipulated_water"));
		set(2, 0, 1, Blocks.field_150355_j);
		EntityCreeper a = mob(0.5, 1, 3.5);
		assertNull(cast(path("surge", "trickWaterSurgePath", 2, 4, 1)));
		// Exactly one message is queued, naming the path start and the water source it draws from.
		assertEquals(1, NetworkHandler.sent.size());
		MessageCallWaterToPosition m = (MessageCallWaterToPosition) NetworkHandler.sent.get(0);
		// The start is the caster's x centre one block ahead at z 1. The source is the x centre of
		// the water block placed at (2, 0, 1).
		assertArrayEquals(new double[] {0.5, 1, 1, 2.5, 0, 1}, new double[] {m.posX, m.posY, m.posZ, m.sourceX, m.sourceY, m.sourceZ}, 1e-9);

		// the water travels from the source (0.1 a step) first; the path starts when it arrives
		assertTrue(until(() -> at(0, 1, 1) != Blocks.field_150350_a) >= 100);
		long path = System.currentTimeMillis();
		assertSame(Blocks.field_150358_i, at(0, 1, 1));
		assertEquals(10, (int) Harness.world.func_180495_p(new BlockPos(0, 1, 1)).getValue(BlockLiquid.field_176367_b));

		// water reaching a neighbour of the surge is cleared, and no source may form there
		set(1, 1, 1, Blocks.field_150355_j);
		// One tick is enough for the guard to clear water placed beside the surge.
		Harness.tick(1);
		assertSame(Blocks.field_150350_a, at(1, 1, 1));
		BlockEvent.CreateFluidSourceEvent ev = new BlockEvent.CreateFluidSourceEvent(Harness.world, new BlockPos(1, 1, 1), Blocks.field_150355_j.func_176223_P());
		MinecraftForge.EVENT_BUS.post(ev);
		// DENY stops a new water source from forming next to the surge while it runs.
		assertEquals(Event.Result.DENY, ev.getResult());

		until(() -> hp(a) < 20);
		// Power 2 gives 0.8 * 2 = 1.6 damage, so health is 18.4. The 0.01 delta absorbs float
		// rounding.
		assertEquals(18.4f, hp(a), 0.01f); // 0.8 * power
		until(() -> at(0, 1, 4) == Blocks.field_150358_i);
		for (int z = 1; z <= 4; z++)
			assertSame(Blocks.field_150358_i, at(0, 1, z));
		// The mob started at z 3.5, so a z over 4.5 means it was pushed more than a block along
		// the path.
		assertTrue(a.field_70161_v > 4.5); // pushed away from the start

		until(() -> count(Blocks.field_150358_i) == 0);
		// The water drains no sooner than 500 ms after the path began, and the source block it was
		// drawn from is left in place.
		assertTrue(System.currentTimeMillis() - path >= 500);
		assertSame(Blocks.field_150355_j, at(2, 0, 1));
		// Keeps placing water beside the old path until it stays for a tick, which shows the guard
		// ends with the surge.
		until(() -> { // the guard is lifted once the surge is over
			set(1, 1, 1, Blocks.field_150355_j);
			Harness.tick(1);
			return at(1, 1, 1) == Blocks.field_150355_j;
		});
	}

	@Test
	public void waterSurgePathAimedStraightUpRunsTheCastersWay() throws Exception {
		set(2, 0, 1, Blocks.field_150355_j);
		Spell s = path("surge", "trickWaterSurgePath", 1, 3, 1);
		s.get(4, 4).setParamSide("psi.spellparam.spellparameters", SpellParam.Side.BOTTOM);
		Harness.piece(s, 4, 5, "operatorVectorWaterWrapper", "psi.spellparam.direction", SpellParam.Side.BOTTOM);
		Harness.piece(s, 4, 6, "operatorVectorConstruct", "psi.spellparam.y", SpellParam.Side.BOTTOM);
		Harness.number(s, 4, 7, 1);
		assertNull(cast(s));
		until(() -> at(0, 1, 3) == Blocks.field_150358_i); // the caster faces +z (yaw 0)
	}

	@Test
	public void earthTremorThrowsUpTheGroundAndItFallsBack() throws Exception {
		// Lays a 3 by 8 layer (24 blocks) under the floor along the path.
		for (int x = -1; x <= 1; x++)
			for (int z = 0; z <= 7; z++)
				set(x, -1, z, Blocks.field_150348_b);
		EntityCreeper a = mob(0.5, 1, 3.5);
		assertNull(cast(path("tremor", "trickEarthTremor", 4, 5, 1)));
		until(() -> hp(a) < 20);
		// Power 4 gives sqrt(4) * 3 = 6 damage, so health goes from 20 to 14.
		assertEquals(14f, hp(a), 0f); // sqrt(4) * 3
		// Waits at least 600 ms and until no falling block is left and the mob has landed. The
		// probe notes whether the floor under the mob at (0, 0, 3) was ever empty.
		until(() -> falling() == 0 && a.field_70122_E, 600, () -> { // 6 steps of 150 ms
			maxY = Math.max(maxY, a.field_70163_u);
			probeHit |= at(0, 0, 3) == Blocks.field_150350_a;
		});
		assertTrue(fallingSeen >= 1);
		assertTrue(probeHit); // the stone under the mob was lifted as a falling block
		assertTrue(maxY > 3);
		for (int z = 0; z <= 6; z++)
			assertSame(Blocks.field_150348_b, at(0, 0, z));
		// All 24 placed blocks are back, so none were lost to the falling blocks.
		assertEquals(33 * 33 + 24, count(Blocks.field_150348_b));
	}

	@Test
	public void refusals() throws Exception {
		// Distance 21, width 1.5, power 0 and area radius 17 are each out of range, and each is
		// refused at compile time with the same key.
		assertEquals("psi.spellerror.nonpositivevalue", compileError(path("r", "trickBlazePath", 1, 21, 1)));
		assertEquals("psi.spellerror.nonpositivevalue", compileError(path("r", "trickFreezePath", 1, 5, 1.5)));
		assertEquals("psi.spellerror.nonpositivevalue", compileError(path("r", "trickEarthTremor", 0, 5, 1)));
		assertEquals("psi.spellerror.nonpositivevalue", compileError(AreaBlockTest.area("r", "trickBlazeArea", 1, 17, false)));

		// no ground under the start: refused without starting the cooldown
		Spell s = path("air", "trickBlazePath", 1, 3, 1);
		// With the caster ten blocks up and nothing beneath, the trick finds no ground to start
		// from.
		Harness.player.func_70107_b(0.5, 10, 0.5);
		assertEquals("psi.spellerror.noflatground", cast(s));
		// ground three blocks below (two steps down) is found
		Harness.player.func_70107_b(0.5, 3, 0.5);
		// Succeeding right after the refused cast also shows that the refusal did not start the
		// cooldown.
		assertNull(cast(s));

		// The world holds no water near the caster, so the surge has no source to draw from.
		assertEquals("psi.spellerror.nowater", cast(path("dry", "trickWaterSurgePath", 1, 3, 1)));
		// Replaces the floor under and ahead of the caster, so the tremor finds no earth to throw.
		for (int x = -2; x <= 2; x++)
			for (int z = -1; z <= 3; z++)
				set(x, 0, z, Blocks.field_150432_aD);
		assertEquals("psi.spellerror.noearth", cast(path("ice", "trickEarthTremor", 1, 3, 1)));
	}
}
