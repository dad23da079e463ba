/*
 * Exercises the add-on's special tricks on a server started fresh before each test: laser, chain
 * lightning, mist dispersion, rupture, teleportation, reflection and break-loopcast, plus the
 * Delayer, Updater and caster-focus schedulers they depend on. Spells are built on the grid
 * through Harness and cast with a full psi pool by error. The runtime error key is then checked,
 * or the key of a SpellCompilationException. Effects that land later are checked after run
 * advances ticks for a stretch of real time. Messages are inspected by scanning
 * NetworkHandler.sent.
 */
package net.norvitra.psiaddon.special;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.monster.EntityCreeper;
import net.minecraft.entity.monster.EntityMob;
import net.minecraft.entity.monster.EntitySkeleton;
import net.minecraft.entity.projectile.EntityArrow;
import net.minecraft.init.Blocks;
import net.minecraft.init.MobEffects;
import net.minecraft.item.ItemStack;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.WorldServer;
import net.minecraftforge.fml.relauncher.Side;
import net.norvitra.psiaddon.Harness;
import net.norvitra.psiaddon.common.handler.eventhandler.EventHandlerCasterFocus;
import net.norvitra.psiaddon.common.network.MessageCancelKnockback;
import net.norvitra.psiaddon.common.network.Tricks.MessageTrickChainLightning;
import net.norvitra.psiaddon.common.network.Tricks.MessageTrickLaser;
import net.norvitra.psiaddon.common.network.Tricks.MessageTrickTeleportation;
import net.norvitra.psiaddon.common.util.Delayer;
import net.norvitra.psiaddon.common.util.Updater;
import org.junit.Before;
import org.junit.Test;
import vazkii.arl.network.NetworkHandler;
import vazkii.arl.network.NetworkMessage;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellCompilationException;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.common.core.handler.PlayerDataHandler;

import static vazkii.psi.api.spell.SpellParam.Side.*;

public class SpecialTricksTest {

	@Before
	public void setUp() {
		// Each test starts from a new server-side harness, so entities and queued messages from
		// one test are not seen by the next.
		Harness.start(Side.SERVER);
	}

	/**
	 * Each mob is an anonymous EntityMob subclass, because EntityMob itself cannot be instantiated
	 * directly.
	 */
	static EntityMob mob(double x, double y, double z) {
		return Harness.spawn(new EntityMob(Harness.world) { }, x, y, z);
	}

	/** The trick at (4,4) aims its target (TOP) at the nearby entity furthest from the caster. */
	static Spell onFurthest(String trick, Object... paramSides) {
		// Layout: trick at (4,4), furthest-from-point at (4,3) fed by selectorNearby at (4,2), and
		// the caster's position from (2,3) through (3,3). The trick therefore hits whichever
		// nearby entity is furthest from the caster.
		Spell s = new Spell("t");
		// Two extra slots so the target/TOP pair comes first, followed by the caller's own
		// parameter/side pairs, in the flat name-then-side order Harness.piece takes.
		Object[] all = new Object[paramSides.length + 2];
		all[0] = "psi.spellparam.target";
		all[1] = TOP;
		System.arraycopy(paramSides, 0, all, 2, paramSides.length);
		Harness.piece(s, 4, 4, trick, all);
		Harness.piece(s, 4, 3, "operatorFurthestFromPoint", "psi.spellparam.position", LEFT, "psi.spellparam.target", TOP);
		Harness.piece(s, 4, 2, "selectorNearby");
		Harness.piece(s, 3, 3, "operatorEntityPosition", "psi.spellparam.target", LEFT);
		Harness.piece(s, 2, 3, "selectorCaster");
		return s;
	}

	/** The trick at (4,4) with its target (TOP) on the caster and a number on its LEFT. */
	static Spell onCaster(String trick, String numberParam, double value) {
		Spell s = new Spell("t");
		// The number sits at (3,4), left of the trick, and selectorCaster sits above it, so the
		// target is always the caster.
		Harness.piece(s, 4, 4, trick, "psi.spellparam.target", TOP, numberParam, LEFT);
		Harness.piece(s, 4, 3, "selectorCaster");
		Harness.number(s, 3, 4, value);
		return s;
	}

	static <T> T lastSent(Class<T> type) {
		// Scans from the newest entry backward, so the latest matching message wins. Null means
		// none of that type was sent, which the laser test relies on after clearing the list.
		for (int i = NetworkHandler.sent.size() - 1; i >= 0; i--)
			if (type.isInstance(NetworkHandler.sent.get(i)))
				return type.cast(NetworkHandler.sent.get(i));
		return null;
	}

	/** Casts with a full psi pool; returns the runtime error or null. */
	static String error(Spell s) {
		// Setting 5000 psi before every cast keeps a lack of psi out of the result, so a non-null
		// return comes from the trick's own checks.
		PlayerDataHandler.get(Harness.player).availablePsi = 5000;
		SpellContext ctx = Harness.cast(s);
		assertNotNull(ctx);
		return ctx.cspell.lastError;
	}

	static void compileFails(Spell s, String key) {
		// fail(key) throws an AssertionError, which the catch below does not intercept, so a spell
		// that compiles makes the test fail with the expected key as its message.
		try {
			s.compile();
			fail(key);
		} catch (SpellCompilationException e) {
			assertEquals(key, e.getMessage());
		}
	}

	/** Ticks the world for the given real time. */
	static void run(long millis) throws InterruptedException {
		// Both ticking and sleeping are needed: the tricks' delays here run on real time, but
		// their effects are applied on ticks. The final tick after the loop lets work that came
		// due near the deadline run.
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			Harness.tick(1);
			Thread.sleep(20);
		}
		Harness.tick(1);
	}

	/**
	 * The mobs stand at z 4 and 6, one behind the other on the caster's line of sight. Length 10
	 * reaches both, yet only the first loses 5 (20 to 15), and the message reports the full
	 * length.
	 */
	@Test
	public void laserHitsTheFirstMobInLineOfSight() {
		EntityMob first = mob(0.5, 1, 4), second = mob(0.5, 1, 6);
		Spell s = new Spell("t");
		Harness.piece(s, 4, 4, "trickLaser", "psi.spellparam.length", TOP);
		Harness.number(s, 4, 3, 10);
		assertNull(error(s));
		assertEquals(15, first.func_110143_aJ(), 1e-4);
		assertEquals(20, second.func_110143_aJ(), 1e-4);
		assertEquals(10, lastSent(MessageTrickLaser.class).distance, 0);

		// a wall in front stops the beam
		first.field_70172_ad = 0;
		// The stone block at (0,2,2) lies between the caster and first, so first's reading staying
		// at 15 shows the second beam never reached it.
		Harness.world.func_175656_a(new BlockPos(0, 2, 2), Blocks.field_150348_b.func_176223_P());
		assertNull(error(s));
		assertEquals(15, first.func_110143_aJ(), 1e-4);

		// a start beyond the spell radius is refused
		NetworkHandler.sent.clear();
		// Turning on the spellparameters side and feeding it a vector wrapper whose position is
		// (0,0,40) moves the start far past the spell radius. The cast then fails before any laser
		// message is sent.
		s.get(4, 4).setParamSide("psi.spellparam.spellparameters", BOTTOM);
		Harness.piece(s, 4, 5, "operatorVectorWrapper", "psi.spellparam.position", BOTTOM);
		Harness.piece(s, 4, 6, "operatorVectorConstruct", "psi.spellparam.z", BOTTOM);
		Harness.number(s, 4, 7, 40);
		assertEquals("psi.spellerror.outsideradius", error(s));
		assertNull(lastSent(MessageTrickLaser.class));
	}

	/**
	 * selectorNearby gives three targets besides the caster: a, b and the creeper. With power 3
	 * each takes 5 * 3 / 3 = 5 (20 to 15). The first reading is still 20 after one tick because
	 * strikes are spaced out in time; 400 ms of ticking lets all of them land. One
	 * MessageTrickChainLightning is counted per target.
	 */
	@Test
	public void chainLightningStrikesEachTargetInTurn() throws InterruptedException {
		EntityMob a = mob(3, 1, 0.5), b = mob(-3, 1, 0.5);
		EntityCreeper creeper = Harness.spawn(new EntityCreeper(Harness.world), 0.5, 1, 4);
		Spell s = new Spell("t");
		Harness.piece(s, 4, 4, "trickLightningChain", "psi.spellparam.target", TOP, "psi.spellparam.power", LEFT);
		Harness.piece(s, 4, 3, "selectorNearby");
		Harness.number(s, 3, 4, 3);
		assertNull(error(s));
		Harness.tick(1);
		assertEquals(20, a.func_110143_aJ(), 1e-4);
		run(400);
		// 5 * power / targets
		assertEquals(15, a.func_110143_aJ(), 1e-4);
		assertEquals(15, b.func_110143_aJ(), 1e-4);
		// The strike powers the creeper, and the creeper is not left with func_70027_ad set.
		assertTrue(creeper.isPowered());
		assertFalse(creeper.func_70027_ad());
		long chains = NetworkHandler.sent.stream().filter(m -> m instanceof MessageTrickChainLightning).count();
		assertEquals(3, chains);
	}

	@Test
	public void chainLightningAlsoStrikesANonLivingTarget() throws InterruptedException {
		EntityMob a = mob(3, 1, 0.5);
		// The arrow overrides func_184550_j to return an empty stack, so an anonymous EntityArrow
		// can be spawned here. selectorNearbyAll picks it up, while selectorNearby would not.
		Harness.spawn(new EntityArrow(Harness.world) {
			protected ItemStack func_184550_j() { return ItemStack.field_190927_a; }
		}, -3, 1, 0.5);
		Spell s = new Spell("t");
		Harness.piece(s, 4, 4, "trickLightningChain", "psi.spellparam.target", TOP, "psi.spellparam.power", LEFT);
		Harness.piece(s, 4, 3, "selectorNearbyAll");
		Harness.number(s, 3, 4, 3);
		assertNull(error(s));
		run(400);
		assertEquals(12.5, a.func_110143_aJ(), 1e-4); // 5 * power / 2 targets
	}

	/**
	 * Maximum health 20 is within the limit of 20, so after 150 ms of ticking the mob is flagged
	 * with field_70128_L and gone from the world.
	 */
	@Test
	public void mistDispersionRemovesAWeakMob() throws InterruptedException {
		EntityMob m = mob(3, 1, 0.5);
		Spell s = onFurthest("trickMistDispersion", "psi.spellparam.health", LEFT);
		Harness.number(s, 3, 4, 20);
		assertNull(error(s));
		assertTrue(Harness.world.contains(m));
		run(150);
		assertTrue(m.field_70128_L);
		assertFalse(Harness.world.contains(m));
	}

	/**
	 * Rupture is delayed: the mob is untouched at 700 ms and at 0 by 1100 ms, so the kill lands
	 * somewhere in between.
	 */
	@Test
	public void ruptureKillsAWeakMobAfterASecond() throws InterruptedException {
		EntityMob m = mob(3, 1, 0.5);
		Spell s = onFurthest("trickRupture", "psi.spellparam.health", LEFT);
		Harness.number(s, 3, 4, 20);
		assertNull(error(s));
		run(700);
		assertEquals(20, m.func_110143_aJ(), 1e-4);
		run(400);
		assertEquals(0, m.func_110143_aJ(), 1e-4);
		assertTrue(m.field_70128_L);
	}

	@Test
	public void tasksThatScheduleMoreTasksRunOnce() {
		int[] runs = {0, 0};
		Delayer.addDelayedTask(0, () -> { runs[0]++; Delayer.addDelayedTask(0, () -> { }); });
		Updater.addRepeatingTask(0, 1, () -> { }, () -> { runs[1]++; Updater.addRepeatingTask(0, 1, () -> { }); });
		Harness.tick(2);
		assertEquals(1, runs[0]);
		assertEquals(1, runs[1]);
	}

	@Test
	public void ultimatesRefuseTooStrongPlayersAndSkeletons() {
		EntityMob m = mob(3, 1, 0.5);
		// Raising the mob's maximum health to 30 puts it above the health parameter of 20, which
		// both ultimates refuse.
		m.setMaxHealth(30);
		for (String trick : new String[] { "trickMistDispersion", "trickRupture" }) {
			Spell s = onFurthest(trick, "psi.spellparam.health", LEFT);
			Harness.number(s, 3, 4, 20);
			assertEquals("psi.spellerror.maxhealthhigher", error(s));
			assertEquals("psi.spellerror.immunetarget", error(onCaster(trick, "psi.spellparam.health", 20)));
			// A health parameter of 9 is caught already at compile time with maxhealthtoolow,
			// while too strong a target only shows at cast time.
			compileFails(onCaster(trick, "psi.spellparam.health", 9), "psi.spellerror.maxhealthtoolow");
		}
		m.func_70106_y();
		// The mob is both marked dead and removed, so the skeleton becomes the furthest nearby
		// entity. Rupture then reports nulltarget for it.
		Harness.world.func_72900_e(m);
		Harness.spawn(new EntitySkeleton(Harness.world), 3, 1, 0.5);
		Spell s = onFurthest("trickRupture", "psi.spellparam.health", LEFT);
		Harness.number(s, 3, 4, 20);
		assertEquals("psi.spellerror.nulltarget", error(s));
	}

	/** Teleport spell: target TOP, position RIGHT = (x, 1, z), dimension BOTTOM when given. */
	static Spell teleport(double x, double y, double z, Double dimension) {
		// Layout: a vector construct at (5,4), right of the trick, with x above it at (5,3), y to
		// its right at (6,4) and z below it at (5,5). When a dimension is given, its number sits
		// at (4,5), below the trick.
		Spell s = dimension == null ? onFurthest("trickTeleportation", "psi.spellparam.position", RIGHT)
				: onFurthest("trickTeleportation", "psi.spellparam.position", RIGHT, "psi.spellparam.dimension", BOTTOM);
		Harness.piece(s, 5, 4, "operatorVectorConstruct", "psi.spellparam.x", TOP, "psi.spellparam.y", RIGHT, "psi.spellparam.z", BOTTOM);
		Harness.number(s, 5, 3, x);
		Harness.number(s, 6, 4, y);
		Harness.number(s, 5, 5, z);
		if (dimension != null)
			Harness.number(s, 4, 5, dimension);
		return s;
	}

	/**
	 * Same-dimension teleport: the caster gains the effect field_76431_k while charging. The
	 * message carries dimension 0 when none is given. The mob is still at x 3 after 2.7 s and at
	 * (6.5, 6.5) by 3.2 s. After arrival the caster lacks field_76421_d.
	 */
	@Test
	public void teleportationMovesTheTargetAfterItsCharge() throws InterruptedException {
		EntityMob m = mob(3, 1, 0.5);
		Harness.tick(1);
		assertNull(error(teleport(6.5, 1, 6.5, null)));
		assertTrue(Harness.player.func_70644_a(MobEffects.field_76431_k));
		assertEquals(0, lastSent(MessageTrickTeleportation.class).dimId, 0);
		run(2700);
		assertEquals(3, m.field_70165_t, 0);
		run(500);
		assertEquals(6.5, m.field_70165_t, 0);
		assertEquals(6.5, m.field_70161_v, 0);
		assertFalse(Harness.player.func_70644_a(MobEffects.field_76421_d));

		// to another dimension: ten seconds
		WorldServer nether = Harness.server.world(1);
		// Stone placed under (2.5, 1, 2.5) in world 1 gives the target spot a floor; the
		// unsafe-spot test shows that an unsupported spot is refused.
		nether.func_175656_a(new BlockPos(2, 0, 2), Blocks.field_150348_b.func_176223_P());
		m.func_70634_a(3, 1, 0.5);
		assertNull(error(teleport(2.5, 1, 2.5, 1.0)));
		// Crossing dimensions takes longer: the mob is still in the overworld at 9.7 s and in
		// world 1 by 10.2 s, at exactly the requested coordinates.
		run(9700);
		assertSame(Harness.world, m.field_70170_p);
		run(500);
		assertSame(nether, m.field_70170_p);
		assertEquals(1, m.field_71093_bK);
		assertTrue(nether.contains(m));
		assertFalse(Harness.world.contains(m));
		assertEquals(2.5, m.field_70165_t, 0);
		assertEquals(1, m.field_70163_u, 0);
		assertEquals(2.5, m.field_70161_v, 0);
	}

	@Test
	public void teleportationRefusesUnsafeSpotsAndMissingDimensionsAndHurtCancels() throws InterruptedException {
		EntityMob m = mob(3, 1, 0.5);
		Harness.tick(1);
		// y 5 and y 0 at the same x and z are both refused as unsafe, while y 1 is accepted.
		// Dimension 7 does not exist and fails with its own key.
		assertEquals("psi.spellerror.unsafeteleport", error(teleport(6.5, 5, 6.5, null)));
		assertEquals("psi.spellerror.unsafeteleport", error(teleport(6.5, 0, 6.5, null)));
		assertEquals("psi.spellerror.invaliddimension", error(teleport(6.5, 1, 6.5, 7.0)));

		assertNull(error(teleport(6.5, 1, 6.5, null)));
		// Hurting the caster while the teleport charges removes field_76431_k, which is the check
		// that the charge was cancelled.
		Harness.player.func_70097_a(DamageSource.func_76358_a(m), 1);
		assertFalse(Harness.player.func_70644_a(MobEffects.field_76431_k));
	}

	@Test
	public void casterFocusStepsOncePerTick() {
		int[] steps = {0};
		// Duration 10 with three ticks in between: the step callback must run once per tick, so 3.
		// The focus is cancelled before the assertion so it cannot keep stepping.
		EventHandlerCasterFocus.addCasterFocus(Harness.player, 10, false, false, () -> steps[0]++, null, null);
		Harness.tick(3);
		EventHandlerCasterFocus.cancelCasterFocus(Harness.player);
		assertEquals(3, steps[0]);
	}

	@Test
	public void reflectionTurnsBackAttacksOnTheCaster() {
		EntityMob m = mob(0.5, 1, 1.5);
		// Reflection is active on the caster for 5.
		Spell s = onCaster("trickReflection", "psi.spellparam.time", 5);
		assertNull(error(s));
		// A 4-point hit from the mob leaves the caster at 20 and costs the mob 2 (20 to 18). A
		// MessageCancelKnockback is also sent to stop the caster being pushed.
		Harness.player.func_70097_a(DamageSource.func_76358_a(m), 4);
		assertEquals(20, Harness.player.func_110143_aJ(), 1e-4);
		assertEquals(18, m.func_110143_aJ(), 1e-4);
		assertNotNull(lastSent(MessageCancelKnockback.class));

		// a mob rushing in is sent back
		m.field_70179_y = -0.3;
		Harness.tick(1);
		assertTrue(m.field_70179_y > 0);

		// an explosion spares the caster, not the mob
		m.field_70172_ad = 0;
		Harness.world.func_72876_a(null, 0.5, 1, 1, 3, false);
		assertEquals(20, Harness.player.func_110143_aJ(), 1e-4);
		assertTrue(m.func_110143_aJ() < 18);

		// magic is not reflected
		Harness.player.func_70097_a(DamageSource.field_76376_m, 3);
		// Magic damage of 3 goes through unreflected: 20 - 3 = 17.
		assertEquals(17, Harness.player.func_110143_aJ(), 1e-4);
		compileFails(onCaster("trickReflection", "psi.spellparam.time", 0), "psi.spellerror.nonpositivevalue");
	}

	@Test
	public void breakLoopcastStopsTheLoopOnlyNearZero() {
		PlayerDataHandler.PlayerData data = PlayerDataHandler.get(Harness.player);
		// Starting a main-hand loopcast first means the trick has a running loop to stop.
		data.startLoopcast(EnumHand.MAIN_HAND);
		Spell s = new Spell("t");
		Harness.piece(s, 4, 4, "trickBreakLoopcast", "psi.spellparam.target", TOP);
		// A target value of 1 leaves loopcasting on.
		Harness.number(s, 4, 3, 1);
		assertNull(error(s));
		assertTrue(data.loopcasting);
		// Replacing the number with 0.5 in the same cell reuses the spell, and this value stops
		// the loop. The cut-off therefore lies somewhere between 0.5 and 1.
		Harness.number(s, 4, 3, 0.5);
		assertNull(error(s));
		assertFalse(data.loopcasting);
	}

	@Test
	public void compileRefusals() {
		Spell laser = new Spell("t");
		Harness.piece(laser, 4, 4, "trickLaser", "psi.spellparam.length", TOP);
		// Length 129 and power 20 are over the tricks' limits and are refused under the
		// nonpositivevalue key, the same key used for zero values.
		Harness.number(laser, 4, 3, 129);
		compileFails(laser, "psi.spellerror.nonpositivevalue");
		Spell chain = new Spell("t");
		Harness.piece(chain, 4, 4, "trickLightningChain", "psi.spellparam.target", TOP, "psi.spellparam.power", LEFT);
		Harness.piece(chain, 4, 3, "selectorNearby");
		Harness.number(chain, 3, 4, 20);
		compileFails(chain, "psi.spellerror.nonpositivevalue");
	}
}
