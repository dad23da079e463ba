/*
 * Tests the movement tricks by casting spells from the harness player at creepers, then ticking
 * the world and checking positions, readings taken from the creepers, and the messages recorded in
 * NetworkHandler.sent. Most builders share one layout: spell() puts a chain that picks the nearby
 * entity furthest from the caster to the left of (4, 4). timed, tetherToPosition, tetherToCaster,
 * grapple and single then place a trick at (4, 4) and wire numbers and vectors around it. mass
 * uses its own layout, with selectorNearby below the trick. castOk expects a clean cast,
 * runtimeError returns the error a cast leaves, and refused expects a given compile error key.
 */
package net.norvitra.psiaddon.motion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static vazkii.psi.api.spell.SpellParam.Side.BOTTOM;
import static vazkii.psi.api.spell.SpellParam.Side.LEFT;
import static vazkii.psi.api.spell.SpellParam.Side.RIGHT;
import static vazkii.psi.api.spell.SpellParam.Side.TOP;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.entity.monster.EntityCreeper;
import net.minecraft.util.math.Vec3d;
import net.minecraftforge.fml.relauncher.Side;
import net.norvitra.psiaddon.Harness;
import net.norvitra.psiaddon.common.handler.eventhandler.EventHandlerFreezeEntity;
import net.norvitra.psiaddon.common.network.Tricks.tickingability.MessageTrickCancelGravityControl;
import net.norvitra.psiaddon.common.network.Tricks.tickingability.MessageTrickTetherEntityToPosition;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import vazkii.arl.network.NetworkHandler;
import vazkii.psi.api.PsiAPI;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellCompilationException;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.api.spell.piece.PieceOperator;

/**
 * The movement tricks (issue 4), cast from the caster's CAD at (0.5, 1, 0.5) on creepers placed
 * around it. The trick sits at (4, 4); its target comes from the LEFT: the nearby entity furthest
 * from the caster.
 */
public class MotionTrickTest {

	/**
	 * Parameter keys shared by the builders; the gravity and entity A/B keys are written inline.
	 */
	private static final String TARGET = "psi.spellparam.target", TIME = "psi.spellparam.time", DIST = "psi.spellparam.distance", POS = "psi.spellparam.position";

	/** An entity operator that has no entity to give (as a Psi piece that finds nothing). */
	public static class NullEntity extends PieceOperator {
		public NullEntity(Spell spell) {
			super(spell);
		}

		@Override
		public Object execute(SpellContext context) {
			return null;
		}

		@Override
		public Class<?> getEvaluationType() {
			return Entity.class;
		}
	}

	@Before
	public void setUp() {
		Harness.start(Side.SERVER);
		// Registered for each test and removed in tearDown, so the shared piece registry ends as
		// it began.
		PsiAPI.registerSpellPiece("testNullEntity", NullEntity.class);
	}

	@After
	public void tearDown() {
		PsiAPI.spellPieceRegistry.remove("testNullEntity");
	}

	private static EntityCreeper creeper(double x, double y) {
		// Every creeper shares the caster's z of 0.5, so positions differ only along x and y.
		return Harness.spawn(new EntityCreeper(Harness.world), x, y, 0.5);
	}

	/** Pieces at (2..3, 3..4) that give the nearby entity furthest from the caster at (3, 4). */
	private static Spell spell() {
		Spell s = new Spell("t");
		// Caster position at (3, 3) and the nearby list at (2, 4) both feed
		// operatorFurthestFromPoint at (3, 4), from TOP and LEFT.
		Harness.piece(s, 2, 3, "selectorCaster");
		Harness.piece(s, 3, 3, "operatorEntityPosition", TARGET, LEFT);
		Harness.piece(s, 2, 4, "selectorNearby");
		Harness.piece(s, 3, 4, "operatorFurthestFromPoint", POS, TOP, TARGET, LEFT);
		return s;
	}

	/** A vector at (x, y) built from numbers on its RIGHT (x), TOP (y) and BOTTOM (z). */
	private static void vector(Spell s, int x, int y, double vx, double vy, double vz) {
		// The number cells sit at (x + 1, y), (x, y - 1) and (x, y + 1); with the usual (5, 4)
		// that is (6, 4), (5, 3) and (5, 5).
		Harness.piece(s, x, y, "operatorVectorConstruct", "psi.spellparam.x", RIGHT, "psi.spellparam.y", TOP, "psi.spellparam.z", BOTTOM);
		Harness.number(s, x + 1, y, vx);
		Harness.number(s, x, y - 1, vy);
		Harness.number(s, x, y + 1, vz);
	}

	/** A trick on the furthest entity, with time (TOP) and, unless param is null, a second number (BOTTOM) for that param. */
	private static Spell timed(String trick, double time, String param, double value) {
		Spell s = spell();
		// The trick takes its target from (3, 4) on its LEFT and its time from (4, 3).
		Harness.piece(s, 4, 4, trick, TARGET, LEFT, TIME, TOP);
		Harness.number(s, 4, 3, time);
		if (param != null) {
			// Rewires a parameter of the trick already placed, reading it from (4, 5) below.
			s.get(4, 4).setParamSide(param, BOTTOM);
			Harness.number(s, 4, 5, value);
		}
		return s;
	}

	/** A mass trick on every nearby living entity (selectorNearby BOTTOM), with time TOP and gravity RIGHT. */
	private static Spell mass(String trick, double time, double gravity) {
		Spell s = new Spell("t");
		// Gravity is read under the key "Gravity" from (5, 4).
		Harness.piece(s, 4, 4, trick, TARGET, BOTTOM, TIME, TOP, "Gravity", RIGHT);
		Harness.piece(s, 4, 5, "selectorNearby");
		Harness.number(s, 4, 3, time);
		Harness.number(s, 5, 4, gravity);
		return s;
	}

	private static Spell tetherToPosition(double time, double px, double py, double distance) {
		// Starts from timed so the time and distance numbers are placed, then replaces the trick
		// at (4, 4) with one that also wires position RIGHT, fed by the vector at (5, 4) with z
		// 0.5.
		Spell s = timed("trickTetherEntityToPosition", time, DIST, distance);
		Harness.piece(s, 4, 4, "trickTetherEntityToPosition", TARGET, LEFT, TIME, TOP, DIST, BOTTOM, POS, RIGHT);
		vector(s, 5, 4, px, py, 0.5);
		return s;
	}

	private static Spell tetherToCaster(double time, double distance) {
		Spell s = spell();
		// Entity A is the furthest creeper on the LEFT; entity B is the caster, from the selector
		// at (5, 4) on the RIGHT.
		Harness.piece(s, 4, 4, "trickTetherEntityToEntity", "Entity A", LEFT, "Entity B", RIGHT, TIME, TOP, DIST, BOTTOM);
		Harness.piece(s, 5, 4, "selectorCaster");
		Harness.number(s, 4, 3, time);
		Harness.number(s, 4, 5, distance);
		return s;
	}

	private static Spell grapple(double px, double py, double distance) {
		Spell s = spell();
		Harness.piece(s, 4, 4, "trickGrappleEntityToPosition", TARGET, LEFT, DIST, BOTTOM, POS, RIGHT);
		Harness.number(s, 4, 5, distance);
		vector(s, 5, 4, px, py, 0.5);
		return s;
	}

	private static Spell single(String trick) {
		Spell s = spell();
		Harness.piece(s, 4, 4, trick, TARGET, LEFT);
		return s;
	}

	private static void castOk(Spell s) {
		SpellContext ctx = Harness.cast(s);
		assertTrue("not cast", ctx != null);
		// A cast that ran but refused its trick leaves the key in lastError, so null means the
		// trick ran.
		assertNull(ctx.cspell.lastError);
	}

	private static String runtimeError(Spell s) {
		return Harness.cast(s).cspell.lastError;
	}

	private static void refused(String key, Spell s) {
		try {
			// Reaching fail means the spell compiled when it should not have.
			s.compile();
			fail("compiled");
		} catch (SpellCompilationException e) {
			assertEquals(key, e.getMessage());
		}
	}

	@Test
	public void negateFallDamageSavesTheTargetFromAFall() {
		// Both creepers start at y 12; the test expects the one at x 3.5 to be chosen as target,
		// and the other falls with no protection.
		EntityCreeper saved = creeper(3.5, 12), other = creeper(-2.5, 12);
		castOk(timed("trickNegateFallDamage", 1, null, 0));
		// 60 ticks are enough for both to land at y 1.
		Harness.tick(60);
		// The target lands at y 1 with func_110143_aJ still 20, while the other drops below 15.
		assertEquals(1, saved.field_70163_u, 1e-6);
		assertEquals(20, saved.func_110143_aJ(), 0);
		assertTrue(other.func_110143_aJ() < 15);
	}

	@Test
	public void gravityControlHoldsTheTargetWithZeroGravity() {
		EntityCreeper held = creeper(3.5, 10), other = creeper(-2.5, 10);
		castOk(timed("trickGravityControl", 1, "Gravity", 0));
		Harness.tick(20);
		// Gravity 0 holds it at exactly 10 for 20 ticks, while the untargeted creeper falls below
		// 8.
		assertEquals(10, held.field_70163_u, 1e-9);
		assertTrue(other.field_70163_u < 8);
	}

	@Test
	public void freezeEntityHoldsTargetsThenLetsThemAllGoTogether() throws InterruptedException {
		EntityCreeper a = creeper(3.5, 10), b = creeper(-2.5, 10);
		Harness.tick(1);
		// Calls the handler directly with 0.2 for both creepers, bypassing the spell.
		EventHandlerFreezeEntity.addFreezeEntitySpell(a, 0.2, Harness.player);
		EventHandlerFreezeEntity.addFreezeEntitySpell(b, 0.2, Harness.player);
		Harness.tick(5);
		assertEquals(10, a.field_70163_u, 1e-9);
		// The hold is timed by real time: after the 250 ms sleep, 20 ticks let both creepers fall
		// below 8.
		Thread.sleep(250);
		Harness.tick(20);
		assertTrue(a.field_70163_u < 8 && b.field_70163_u < 8);
	}

	@Test
	public void cancelGravityControlLetsTheTargetFallAndTellsNearbyPlayers() {
		EntityCreeper target = creeper(3.5, 10);
		EntityPlayerMP far = new EntityPlayerMP(Harness.world, "far");
		// This player is added at x 300.5, far from the target.
		far.func_70107_b(300.5, 1, 0.5);
		Harness.server.func_184103_al().add(far);
		castOk(timed("trickGravityControl", 1, "Gravity", 0));
		Harness.tick(5);
		assertEquals(10, target.field_70163_u, 1e-9);
		// Cleared so only what the cancel sends is counted.
		NetworkHandler.sent.clear();
		castOk(single("trickCancelGravityControl"));
		// One message is sent, for the target's id; the far player does not get one.
		assertEquals(1, NetworkHandler.sent.size());
		assertEquals(target.func_145782_y(), ((MessageTrickCancelGravityControl) NetworkHandler.sent.get(0)).entityId);
		Harness.tick(20);
		assertTrue(target.field_70163_u < 8);
	}

	@Test
	public void massGravityControlHoldsEveryNearbyEntity() {
		// The two start at different heights, 10 and 8, and each stays exactly where it began.
		EntityCreeper a = creeper(3.5, 10), b = creeper(-2.5, 8);
		castOk(mass("trickMassGravityControl", 1, 0));
		Harness.tick(20);
		assertEquals(10, a.field_70163_u, 1e-9);
		assertEquals(8, b.field_70163_u, 1e-9);
	}

	@Test
	public void massCancelGravityControlReleasesEveryNearbyEntity() {
		EntityCreeper a = creeper(3.5, 10), b = creeper(-2.5, 8);
		castOk(mass("trickMassGravityControl", 1, 0));
		Harness.tick(5);
		Spell cancel = new Spell("t");
		// The cancel takes its targets from selectorNearby below it, as mass does.
		Harness.piece(cancel, 4, 4, "trickMassCancelGravityControl", TARGET, BOTTOM);
		Harness.piece(cancel, 4, 5, "selectorNearby");
		castOk(cancel);
		Harness.tick(20);
		assertTrue(a.field_70163_u < 8);
		// Once released, each falls more than 2 blocks within 20 ticks.
		assertTrue(b.field_70163_u < 6);
	}

	@Test
	public void setEntityLookTurnsTheTarget() {
		EntityCreeper target = creeper(3.5, 1);
		Spell s = single("trickSetEntityLook");
		// The look direction is read from the vector (2, -2, 0) at (5, 4).
		s.get(4, 4).setParamSide("psi.spellparam.ray", RIGHT);
		vector(s, 5, 4, 2, -2, 0);
		castOk(s);
		Vec3d look = target.func_70040_Z();
		// (2, -2, 0) divided by its length, √8, gives (√0.5, -√0.5, 0).
		assertEquals(Math.sqrt(0.5), look.field_72450_a, 1e-6);
		assertEquals(-Math.sqrt(0.5), look.field_72448_b, 1e-6);
		assertEquals(0, look.field_72449_c, 1e-6);
		// field_70759_as reads -90.
		assertEquals(-90, target.field_70759_as, 1e-4);
	}

	@Test
	public void tetherToPositionHangsTheTargetAndTellsNearbyPlayers() {
		EntityCreeper target = creeper(3.5, 6);
		// Anchor at (3.5, 8, 0.5), distance 4, time 1.
		castOk(tetherToPosition(1, 3.5, 8, 4));
		Harness.tick(40);
		// held with its eyes (1.445 above its feet) about 4 below the anchor
		assertEquals(2.55, target.field_70163_u, 0.3);
		// A tether message is sent for this creeper's id.
		assertTrue(NetworkHandler.sent.stream().anyMatch(m -> m instanceof MessageTrickTetherEntityToPosition && ((MessageTrickTetherEntityToPosition) m).entityId == target.func_145782_y()));
	}

	@Test
	public void tetherToEntityKeepsTheTargetNearTheOther() {
		EntityCreeper target = creeper(3.5, 1);
		castOk(tetherToCaster(1, 4));
		// A push of 5 along x would carry it far; tethered within 4 of the caster at x 0.5, it
		// stays below x 5.
		target.field_70159_w = 5;
		Harness.tick(20);
		assertTrue("x " + target.field_70165_t, target.field_70165_t < 5);
	}

	@Test
	public void cancelTetherEndsBothTethers() {
		EntityCreeper target = creeper(3.5, 6);
		castOk(tetherToPosition(1, 3.5, 8, 4));
		// Two tethers at once: to the anchor at y 8 and, with distance 8, to the caster.
		castOk(tetherToCaster(1, 8));
		Harness.tick(20);
		assertTrue(target.field_70163_u > 2);
		castOk(single("trickCancelTetherEntity"));
		Harness.tick(30);
		// After one cancel, neither tether holds: it falls to exactly y 1 ...
		assertEquals(1, target.field_70163_u, 1e-6);
		target.field_70159_w = 5;
		Harness.tick(20);
		// ... and the same push of 5 now carries it past x 10.
		assertTrue("x " + target.field_70165_t, target.field_70165_t > 10);
	}

	@Test
	public void grapplePullsTheTargetToThePosition() {
		EntityCreeper target = creeper(8.5, 1);
		// Anchor at (3.5, 2, 0.5) and distance 10; the target at x 8.5 starts 5 blocks away along
		// x.
		castOk(grapple(3.5, 2, 10));
		Harness.tick(4);
		// pulled about 0.9 a tick toward the anchor
		assertEquals(4.9, target.field_70165_t, 0.3);
		Harness.tick(2);
		// released near the anchor with a hop
		assertTrue(target.field_70163_u > 1.1);
		// After 6 ticks it is past x 4 and above y 1.1.
		assertTrue(target.field_70165_t < 4);
	}

	@Test
	public void compileRefusals() {
		// Time 1.5 fails as a non-integer for fall negation. For gravity control, time 1.5 fails
		// as non-positive, while gravity -0.5 and 10.5 are out of bounds.
		refused("psi.spellerror.nonpositiveinteger", timed("trickNegateFallDamage", 1.5, null, 0));
		refused("psi.spellerror.nonpositivevalue", timed("trickGravityControl", 1.5, "Gravity", 0));
		refused("psi.spellerror.outofbounds", timed("trickGravityControl", 1, "Gravity", -0.5));
		refused("psi.spellerror.outofbounds", timed("trickGravityControl", 1, "Gravity", 10.5));
		// The remaining rows: mass gravity -0.25 and mass time 2.5, tether time 1.5 and 2.5,
		// tether distance 32, and grapple distance 65.
		refused("psi.spellerror.nonpositivevalue", mass("trickMassGravityControl", 1, -0.25));
		refused("psi.spellerror.nonpositivevalue", mass("trickMassGravityControl", 2.5, 1));
		refused("psi.spellerror.nonpositivevalue", tetherToPosition(1.5, 3.5, 8, 4));
		refused("psi.spellerror.nonpositivevalue", tetherToPosition(1, 3.5, 8, 32));
		refused("psi.spellerror.nonpositivevalue", tetherToCaster(2.5, 4));
		refused("psi.spellerror.nonpositivevalue", tetherToCaster(1, 32));
		refused("psi.spellerror.nonpositivevalue", grapple(3.5, 2, 65));
	}

	@Test
	public void runtimeRefusals() {
		// The target at x 20.5 is 20 blocks from the caster, and every cast below is refused at
		// run time.
		EntityCreeper target = creeper(20.5, 1);
		// the anchor 40 blocks from the caster is out of the spell's radius
		assertEquals("psi.spellerror.outsideradius", runtimeError(tetherToPosition(1, 40.5, 1, 25)));
		// the target is already further than the distance from the anchor / the other entity
		assertEquals("psi.spellerror.outsideradius", runtimeError(tetherToPosition(1, 10.5, 1, 5)));
		// It is 20 from the caster, beyond the tether distance of 10.
		assertEquals("psi.spellerror.outsideradius", runtimeError(tetherToCaster(1, 10)));
		// The anchor at x 3.5 is 17 from the target, beyond the distance of 10.
		assertEquals("psi.spellerror.outsideradius", runtimeError(grapple(3.5, 1, 10)));
		Spell look = single("trickSetEntityLook");
		look.get(4, 4).setParamSide("psi.spellparam.ray", RIGHT);
		vector(look, 5, 4, 0, 0, 0);
		// A zero vector has no direction, so the look trick reports nullvector.
		assertEquals("psi.spellerror.nullvector", runtimeError(look));
		// no entity B / no target
		Spell noEntityB = tetherToCaster(1, 10);
		// Replaces the caster selector at (5, 4), so entity B is null.
		Harness.piece(noEntityB, 5, 4, "testNullEntity");
		assertEquals("psi.spellerror.nulltarget", runtimeError(noEntityB));
		Spell noTarget = timed("trickGravityControl", 1, "Gravity", 0);
		// Replaces the furthest-entity operator at (3, 4), so the trick's target is null.
		Harness.piece(noTarget, 3, 4, "testNullEntity");
		assertEquals("psi.spellerror.nulltarget", runtimeError(noTarget));
		target.field_70159_w = 0;
		Harness.tick(5);
		// After all the refused casts and 5 ticks with no motion, the target is still at exactly x
		// 20.5.
		assertEquals(20.5, target.field_70165_t, 1e-9);
	}
}
