/*
 * Tests the add-on's operators, wall-parameter constant and selectors by casting small spells
 * built with Harness. Each test reads the piece's value back from ctx.evaluatedObjects at the
 * piece's grid cell. A sink trick consumes that value, so its effect can also be observed: an
 * entity's or the caster's yaw, or a spawned air wall. The testNullVector piece is registered
 * before each test and removed afterwards; it supplies a missing vector wherever a refusal or
 * fallback path is tested.
 */
package net.norvitra.psiaddon.spell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EntityFallingBlock;
import net.minecraft.entity.monster.EntityCreeper;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraftforge.fml.relauncher.Side;
import net.norvitra.psiaddon.Harness;
import net.norvitra.psiaddon.common.entity.wall.EntityAirWall;
import net.norvitra.psiaddon.common.spell.wrapper.VectorWaterWrapper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import vazkii.psi.api.PsiAPI;
import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellCompilationException;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.api.spell.SpellParam;
import vazkii.psi.api.spell.piece.PieceOperator;

/** The add-on's operators, constant and selector, each cast in a spell whose result is read back. */
public class SpellPiecesTest {

	private static final SpellParam.Side TOP = SpellParam.Side.TOP, BOTTOM = SpellParam.Side.BOTTOM,
			LEFT = SpellParam.Side.LEFT, RIGHT = SpellParam.Side.RIGHT;
	private static final String X = "psi.spellparam.x", Y = "psi.spellparam.y", Z = "psi.spellparam.z",
			TARGET = "psi.spellparam.target", RAY = "psi.spellparam.ray", POSITION = "psi.spellparam.position";

	/** A vector operator that has no vector to give (as a Psi piece with nothing to report). */
	public static class NullVector extends PieceOperator {
		/**
		 * Built by the piece registry from the spell, like any other piece.
		 */
		public NullVector(Spell spell) {
			super(spell);
		}

		/**
		 * Returning null while declaring Vector3 as the evaluation type passes type checking at
		 * compile time but gives the consumer no vector at cast time.
		 */
		@Override
		public Object execute(SpellContext context) {
			return null;
		}

		@Override
		public Class<?> getEvaluationType() {
			return Vector3.class;
		}
	}

	@Before
	public void setUp() {
		Harness.start(Side.SERVER);
		// Registered on every setup and removed in tearDown, so the extra piece does not linger in
		// the shared registry.
		PsiAPI.registerSpellPiece("testNullVector", NullVector.class);
	}

	@After
	public void tearDown() {
		PsiAPI.spellPieceRegistry.remove("testNullVector");
	}

	// ---- sinks: a trick (set entity look) that reads the tested piece's value ----

	/** Turns the entity from the piece above (x, y) to look along +x (yaw -90). */
	private static void entitySink(Spell s, int x, int y) {
		// The ray (1, 0, 0) comes from a vector construct below the trick, with its x fed by the
		// number 1 two cells down. Turning to it sets the target's yaw to -90, which the tests use
		// as the mark that this entity was chosen.
		Harness.piece(s, x, y, "trickSetEntityLook", TARGET, TOP, RAY, BOTTOM);
		Harness.piece(s, x, y + 1, "operatorVectorConstruct", X, BOTTOM);
		Harness.number(s, x, y + 2, 1);
	}

	/** Turns the caster to look along the vector from the piece above (x, y). */
	private static void vectorSink(Spell s, int x, int y) {
		// Sides are the reverse of entitySink: the ray comes from the piece above, and the target
		// is selectorCaster below.
		Harness.piece(s, x, y, "trickSetEntityLook", RAY, TOP, TARGET, BOTTOM);
		Harness.piece(s, x, y + 1, "selectorCaster");
	}

	/** Turns the caster to look along (number from the piece above (x, y), 0, 1). */
	private static void numberSink(Spell s, int x, int y) {
		// For a value n the caster looks along (n, 0, 1), so its yaw becomes atan2(-n, 1) in
		// degrees. For n = 3 that is about -71.57.
		Harness.piece(s, x, y, "operatorVectorConstruct", X, TOP, Z, BOTTOM);
		Harness.number(s, x, y + 1, 1);
		Harness.piece(s, x + 1, y, "trickSetEntityLook", RAY, LEFT, TARGET, RIGHT);
		Harness.piece(s, x + 2, y, "selectorCaster");
	}

	private static EntityCreeper creeper(double x, double z) {
		return Harness.spawn(new EntityCreeper(Harness.world), x, 1, z);
	}

	/**
	 * Relies on Vector3 equality, so the components must match exactly, with no tolerance.
	 */
	private static void assertVector(double x, double y, double z, Object v) {
		assertEquals(new Vector3(x, y, z), v);
	}

	// ---- operatorEntityRaycast ----

	/** Raycast at (4,4) from (0.5, 1.5, 2) along the given axis through the nearby entities; origin may be the null vector. */
	private static Spell raycast(String rayAxis, boolean nullOrigin) {
		// Origin (0.5, 1.5, 2) is built from x above, y to the left and z below the construct at
		// (3,4). The ray is the unit vector along rayAxis, built at (5,4). The raycast's result
		// feeds entitySink below it.
		Spell s = new Spell("t");
		Harness.piece(s, 4, 4, "operatorEntityRaycast", POSITION, LEFT, RAY, RIGHT, TARGET, TOP);
		Harness.piece(s, 4, 3, "selectorNearby");
		if (nullOrigin)
			Harness.piece(s, 3, 4, "testNullVector");
		else {
			Harness.piece(s, 3, 4, "operatorVectorConstruct", X, TOP, Y, LEFT, Z, BOTTOM);
			Harness.number(s, 3, 3, 0.5);
			Harness.number(s, 2, 4, 1.5);
			Harness.number(s, 3, 5, 2);
		}
		Harness.piece(s, 5, 4, "operatorVectorConstruct", rayAxis, TOP);
		Harness.number(s, 5, 3, 1);
		entitySink(s, 4, 5);
		return s;
	}

	@Test
	public void entityRaycastGivesFirstEntityOnTheRay() {
		// Along +z from the origin the ray meets first at z 6.5 before behind at z 10.5, and aside
		// at x 4.5 is off the line. Only first turns to -90.
		EntityCreeper first = creeper(0.5, 6.5), behind = creeper(0.5, 10.5), aside = creeper(4.5, 6.5);
		SpellContext ctx = Harness.cast(raycast(Z, false));
		assertNull(ctx.cspell.lastError);
		assertSame(first, ctx.evaluatedObjects[4][4]);
		assertEquals(-90, first.field_70177_z, 1e-3);
		assertEquals(0, behind.field_70177_z, 0);
		assertEquals(0, aside.field_70177_z, 0);
	}

	@Test
	public void entityRaycastRefusesMissAndMissingVector() {
		creeper(0.5, 6.5);
		// Along +x from (0.5, 1.5, 2) no creeper lies on the ray, giving nulltarget. With the null
		// origin the refusal is nullvector instead.
		assertEquals("psi.spellerror.nulltarget", Harness.cast(raycast(X, false)).cspell.lastError);
		assertEquals("psi.spellerror.nullvector", Harness.cast(raycast(Z, true)).cspell.lastError);
	}

	// ---- operatorListLength ----

	@Test
	public void listLengthCountsTheList() {
		// Two creepers plus the caster make the nearby list 3 long. numberSink then turns the
		// caster to atan2(-3, 1) degrees.
		creeper(3.5, 0.5);
		creeper(0.5, 5.5);
		Spell s = new Spell("t");
		Harness.piece(s, 4, 3, "selectorNearby");
		Harness.piece(s, 4, 4, "operatorListLength", TARGET, TOP);
		numberSink(s, 4, 5);
		SpellContext ctx = Harness.cast(s);
		assertNull(ctx.cspell.lastError);
		assertEquals(3.0, ctx.evaluatedObjects[4][4]);
		assertEquals(Math.toDegrees(Math.atan2(-3, 1)), Harness.player.field_70177_z, 1e-3);
	}

	// ---- operatorFurthestFromPoint ----

	private static Spell furthestFromCaster() {
		// The point is the caster's own position, found by operatorEntityPosition at (3,4) from
		// selectorCaster at (3,3).
		Spell s = new Spell("t");
		Harness.piece(s, 4, 4, "operatorFurthestFromPoint", POSITION, LEFT, TARGET, TOP);
		Harness.piece(s, 4, 3, "selectorNearby");
		Harness.piece(s, 3, 4, "operatorEntityPosition", TARGET, TOP);
		Harness.piece(s, 3, 3, "selectorCaster");
		entitySink(s, 4, 5);
		return s;
	}

	@Test
	public void furthestFromPointGivesTheFurthestEntity() {
		// far is the only creeper offset on both axes, about 8.5 blocks from (0.5, 0.5) in x and
		// z, against 3 for near and 5 for mid.
		EntityCreeper near = creeper(0.5, 3.5), far = creeper(6.5, 6.5), mid = creeper(-4.5, 0.5);
		SpellContext ctx = Harness.cast(furthestFromCaster());
		assertNull(ctx.cspell.lastError);
		assertSame(far, ctx.evaluatedObjects[4][4]);
		assertEquals(-90, far.field_70177_z, 1e-3);
		assertEquals(0, near.field_70177_z, 0);
		assertEquals(0, mid.field_70177_z, 0);
	}

	@Test
	public void furthestFromPointRefusesListWithNothingAwayFromThePoint() {
		// Only the caster is nearby, and it stands on the point.
		assertEquals("psi.spellerror.nulltarget", Harness.cast(furthestFromCaster()).cspell.lastError);
	}

	// ---- constantWallParameterWrapper, operatorVectorWrapper, operatorVectorWaterWrapper (through the air wall) ----

	/**
	 * Air wall at (4,5) with the wall constant at (4,6) (height 2 left, width 3 right, length 4 below), and the
	 * given wrapper piece at (4,4) (position (3.5, 2, 5.5), direction +x, water source (0, 0, 7)) or none.
	 */
	private static Spell airWall(String wrapper, double height) {
		// The trick's wall parameter comes from the constant below it. With a wrapper, the trick's
		// spellparameters side turns to TOP to read the wrapper at (4,4), whose position and
		// direction come from vector constructs on its left and right.
		Spell s = new Spell("t");
		Harness.piece(s, 4, 5, "trickAirWall", "psi.spellparam.wallparamwrapper", BOTTOM);
		Harness.piece(s, 4, 6, "constantWallParameterWrapper", "psi.spellparam.height", LEFT, "psi.spellparam.width", RIGHT,
				"psi.spellparam.length", BOTTOM);
		Harness.number(s, 3, 6, height);
		Harness.number(s, 5, 6, 3);
		Harness.number(s, 4, 7, 4);
		if (wrapper != null) {
			s.get(4, 5).setParamSide("psi.spellparam.spellparameters", TOP);
			Harness.piece(s, 4, 4, wrapper, POSITION, LEFT, "psi.spellparam.direction", RIGHT);
			Harness.piece(s, 3, 4, "operatorVectorConstruct", X, TOP, Y, LEFT, Z, BOTTOM);
			Harness.number(s, 3, 3, 3.5);
			Harness.number(s, 2, 4, 2);
			Harness.number(s, 3, 5, 5.5);
			Harness.piece(s, 5, 4, "operatorVectorConstruct", X, TOP);
			Harness.number(s, 5, 3, 1);
			if (wrapper.equals("operatorVectorWaterWrapper")) {
				// Only the water wrapper gets a source-block side, fed from a construct above it
				// at (4,3) with z 7.
				s.get(4, 4).setParamSide("psi.spellparam.sourceblock", TOP);
				Harness.piece(s, 4, 3, "operatorVectorConstruct", Z, TOP);
				Harness.number(s, 4, 2, 7);
			}
		}
		return s;
	}

	private static EntityAirWall wall() {
		// The ±32 box covers the whole test area; exactly one wall must exist, so a second cast or
		// a missed spawn fails here.
		List<EntityAirWall> walls = Harness.world.func_72872_a(EntityAirWall.class, new AxisAlignedBB(-32, -32, -32, 32, 32, 32));
		assertEquals(1, walls.size());
		return walls.get(0);
	}

	@Test
	public void wallParameterWrapperPacksLengthHeightWidth() {
		// Height 2, width 3, length 4 are packed as the vector (4, 2, 3), length first.
		SpellContext ctx = Harness.cast(airWall(null, 2));
		assertNull(ctx.cspell.lastError);
		assertVector(4, 2, 3, ctx.evaluatedObjects[4][6]);
		EntityAirWall wall = wall();
		assertEquals(4, wall.getLength(), 0);
		assertEquals(2, wall.getHeight(), 0);
		assertEquals(3, wall.getWidth(), 0);
		// No wrapper: two blocks in front of the caster (looking along +z), raised by half the height.
		assertEquals(1 + 2 / 2, wall.field_70163_u, 1e-6);
		assertEquals(0.5 + 2, wall.field_70161_v, 1e-6);
	}

	@Test
	public void wallParameterWrapperRefusesOutOfRangeOrNonConstantInput() {
		try {
			// Height 40 is out of range and is refused at compile time, under the nonpositivevalue
			// key.
			airWall(null, 40).compile();
			fail();
		} catch (SpellCompilationException e) {
			assertEquals("psi.spellerror.nonpositivevalue", e.getMessage());
		}
		Spell s = airWall(null, 2);
		// Replacing the height number with a bow-charge operator makes the input non-constant,
		// which the constant piece refuses at compile time.
		Harness.piece(s, 3, 6, "operatorGetBowCharge");
		try {
			s.compile();
			fail();
		} catch (SpellCompilationException e) {
			assertEquals("psi.spellerror.nonconstant", e.getMessage());
		}
	}

	@Test
	public void vectorWrapperPlacesTheWall() {
		SpellContext ctx = Harness.cast(airWall("operatorVectorWrapper", 2));
		assertNull(ctx.cspell.lastError);
		EntityAirWall wall = wall();
		// With a wrapper, the wall goes to the wrapper's position (3.5, 2, 5.5) unchanged, with no
		// offset from the caster.
		assertEquals(3.5, wall.field_70165_t, 1e-6);
		assertEquals(2, wall.field_70163_u, 1e-6);
		assertEquals(5.5, wall.field_70161_v, 1e-6);
		// Facing +x: atan2(0, 1) plus the quarter turn.
		assertEquals(Math.PI / 2, wall.getYaw(), 1e-5);
	}

	@Test
	public void verticalWrapperDirectionTurnsTheWallByTheCastersYaw() {
		Spell s = airWall("operatorVectorWrapper", 2);
		// Overwriting the direction construct at (5,4) with +y gives a vertical direction, which
		// has no horizontal angle of its own.
		Harness.piece(s, 5, 4, "operatorVectorConstruct", Y, TOP);
		assertNull(Harness.cast(s).cspell.lastError);
		// The caster faces +z (yaw 0): atan2(1, 0) plus the quarter turn.
		assertEquals(Math.PI, wall().getYaw(), 1e-5);
	}

	@Test
	public void vectorWaterWrapperCarriesTheSourceBlock() {
		SpellContext ctx = Harness.cast(airWall("operatorVectorWaterWrapper", 2));
		assertNull(ctx.cspell.lastError);
		// The wrapper's cell holds the VectorWaterWrapper itself, so position, direction and
		// source can be checked directly. The wall still uses the wrapper's position.
		VectorWaterWrapper w = (VectorWaterWrapper) ctx.evaluatedObjects[4][4];
		assertVector(3.5, 2, 5.5, w.position);
		assertVector(1, 0, 0, w.direction);
		assertVector(0, 0, 7, w.sourcePosition);
		assertEquals(5.5, wall().field_70161_v, 1e-6);

		Spell noSource = airWall("operatorVectorWaterWrapper", 2);
		// Turning the source side OFF leaves the construct in place but unread, and sourcePosition
		// comes back null.
		noSource.get(4, 4).setParamSide("psi.spellparam.sourceblock", SpellParam.Side.OFF);
		assertNull(((VectorWaterWrapper) Harness.cast(noSource).evaluatedObjects[4][4]).sourcePosition);
	}

	// ---- operatorDefaultVector ----

	/** Default vector at (4,4): first vector +x (or the null vector), default the wall constant (-1, 0, 0). */
	private static Spell defaultVector(boolean firstMissing) {
		Spell s = new Spell("t");
		// The fallback is a wall-parameter constant with length -1, height 0 and width 0. Because
		// length packs into x, this gives (-1, 0, 0).
		Harness.piece(s, 4, 4, "operatorDefaultVector", "psi.spellparam.vector1", LEFT, "psi.spellparam.vector2", RIGHT);
		if (firstMissing)
			Harness.piece(s, 3, 4, "testNullVector");
		else {
			Harness.piece(s, 3, 4, "operatorVectorConstruct", X, TOP);
			Harness.number(s, 3, 3, 1);
		}
		Harness.piece(s, 5, 4, "constantWallParameterWrapper", "psi.spellparam.height", TOP, "psi.spellparam.width", RIGHT,
				"psi.spellparam.length", BOTTOM);
		Harness.number(s, 5, 3, 0);
		Harness.number(s, 6, 4, 0);
		Harness.number(s, 5, 5, -1);
		vectorSink(s, 4, 5);
		return s;
	}

	@Test
	public void defaultVectorGivesFirstVectorElseTheDefault() {
		SpellContext ctx = Harness.cast(defaultVector(false));
		// With (1, 0, 0) present the caster turns to -90. When the first vector is missing, the
		// default (-1, 0, 0) turns it to 90.
		assertNull(ctx.cspell.lastError);
		assertVector(1, 0, 0, ctx.evaluatedObjects[4][4]);
		assertEquals(-90, Harness.player.field_70177_z, 1e-3);

		ctx = Harness.cast(defaultVector(true));
		assertNull(ctx.cspell.lastError);
		assertVector(-1, 0, 0, ctx.evaluatedObjects[4][4]);
		assertEquals(90, Harness.player.field_70177_z, 1e-3);
	}

	// ---- operatorGetBowCharge ----

	private static double bowCharge(Double slot) {
		Spell s = new Spell("t");
		Harness.piece(s, 4, 4, "operatorGetBowCharge");
		if (slot != null) {
			// The slot is optional: without the POSITION side the operator reads the draw with no
			// slot given.
			s.get(4, 4).setParamSide(POSITION, TOP);
			Harness.number(s, 4, 3, slot);
		}
		numberSink(s, 4, 5);
		SpellContext ctx = Harness.cast(s);
		assertNull(ctx.cspell.lastError);
		return (Double) ctx.evaluatedObjects[4][4];
	}

	@Test
	public void bowChargeReadsTheCastersDraw() {
		// The bow goes into inventory index 1, which is then selected and drawn with the main
		// hand. Asking for slot 2 reads it, so slot numbers here run one above the index.
		Harness.player.field_71071_by.field_70462_a.set(1, new ItemStack(Items.field_151031_f));
		Harness.player.field_71071_by.field_70461_c = 1;
		Harness.player.func_184598_c(EnumHand.MAIN_HAND);
		Harness.tick(10);
		// Drawn 10 ticks: f = 0.5, (f * f + 2 f) / 3.
		double drawn = (0.25 + 1) / 3;
		assertEquals(drawn, bowCharge(2.0), 1e-6);
		assertEquals(drawn, bowCharge(null), 1e-6);
		// Slot 1 is the CAD.
		assertEquals(0, bowCharge(1.0), 0);
	}

	// ---- selectorNearbyAll ----

	private static List<?> nearby(String selector) {
		Spell s = new Spell("t");
		// Radius 5 around the caster. operatorListLength and numberSink only give the selector's
		// list something to flow into; the list itself is read back.
		Harness.piece(s, 4, 4, selector, "psi.spellparam.radius", LEFT);
		Harness.number(s, 3, 4, 5);
		Harness.piece(s, 4, 5, "operatorListLength", TARGET, TOP);
		numberSink(s, 4, 6);
		SpellContext ctx = Harness.cast(s);
		assertNull(ctx.cspell.lastError);
		return ((vazkii.psi.api.spell.wrapper.EntityListWrapper) ctx.evaluatedObjects[4][4]).unwrap();
	}

	@Test
	public void nearbyAllPicksEveryEntityInTheRadius() {
		EntityCreeper creeper = creeper(2.5, 0.5);
		Entity block = Harness.spawn(new EntityFallingBlock(Harness.world), 0.5, 1, 3.5);
		// The creeper at z 12.5 is outside radius 5 for both selectors. The falling block is kept
		// by selectorNearbyAll and dropped by selectorNearby, and the caster is in both lists.
		creeper(0.5, 12.5);
		assertEquals(new HashSet<Object>(Arrays.asList(Harness.player, creeper, block)), new HashSet<Object>(nearby("selectorNearbyAll")));
		assertEquals(new HashSet<Object>(Arrays.asList(Harness.player, creeper)), new HashSet<Object>(nearby("selectorNearby")));
	}
}
