/*
 * Each test starts a fresh server world through Harness, adds a far player, and lays out skeletons
 * or a creeper. It builds a one-trick spell with its number inputs placed around the trick at (4,
 * 4), and casts it from the caster. It then checks the single message sent and its fields, the
 * health, motion, fire and effects of the mobs, and that anything out of reach is untouched.
 * Expected blast damage is derived from the origin the message reports, through falloff. The last
 * two tests cover compile refusals and missing-element runtime errors.
 */
package net.norvitra.psiaddon.blast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.monster.EntityCreeper;
import net.minecraft.entity.monster.EntitySkeleton;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.init.MobEffects;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.math.BlockPos;
import net.norvitra.psiaddon.Harness;
import net.norvitra.psiaddon.common.network.Tricks.elementalaoe.*;
import net.norvitra.psiaddon.common.network.Tricks.elementalblast.*;
import org.junit.Before;
import org.junit.Test;
import vazkii.arl.network.NetworkHandler;
import vazkii.arl.network.NetworkMessage;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellCompilationException;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.api.spell.SpellParam.Side;

/**
 * The seven elemental blasts and seven areas of effect, cast from the caster at (0.5, 1, 0.5)
 * looking along +z. Blasts hit mobs in front, areas hit mobs around the caster.
 */
public class BlastAndAreaTest {

	private EntitySkeleton front, side, outside;
	private EntityCreeper creeper;

	@Before
	public void setUp() {
		// Harness.start clears NetworkHandler.sent and player data, so every test begins with no
		// messages and the caster's full Psi.
		Harness.start(net.minecraftforge.fml.relauncher.Side.SERVER);
		// a player out of message range (64 blocks) who must get nothing
		EntityPlayerMP far = new EntityPlayerMP(Harness.world, "far");
		// 80 blocks east of the caster and at least 72 from any mob spawned below.
		far.func_70107_b(80.5, 1, 0.5);
		Harness.server.func_184103_al().add(far);
	}

	// ---- helpers ----

	private static Spell blast(String piece, double power, double distance, double diameter) {
		// Param sides name the neighbouring cell each input is read from: power above at (4, 3),
		// distance to the left at (3, 4), diameter to the right at (5, 4).
		Spell s = new Spell("t");
		Harness.piece(s, 4, 4, piece, "psi.spellparam.power", Side.TOP, "psi.spellparam.distance", Side.LEFT, "psi.spellparam.diameter", Side.RIGHT);
		Harness.number(s, 4, 3, power);
		Harness.number(s, 3, 4, distance);
		Harness.number(s, 5, 4, diameter);
		return s;
	}

	private static Spell area(String piece, double radius, double power) {
		// Radius is read from the left at (3, 4), power from the right at (5, 4).
		Spell s = new Spell("t");
		Harness.piece(s, 4, 4, piece, "psi.spellparam.radius", Side.LEFT, "psi.spellparam.power", Side.RIGHT);
		Harness.number(s, 3, 4, radius);
		Harness.number(s, 5, 4, power);
		return s;
	}

	private static void cast(Spell s) {
		// Fails both ways a cast can go wrong: nothing cast gives a null context, and a runtime
		// error leaves cspell.lastError set.
		SpellContext ctx = Harness.cast(s);
		assertNotNull(ctx);
		assertNull(ctx.cspell.lastError);
	}

	/** Two mobs in front of the caster (one on the line of sight, one off to the side) and one far behind. */
	private void mobsInFront() {
		// front is 3.5 blocks ahead on the caster's x; side is 1.3 blocks off that line and half a
		// block further; outside is 4.5 blocks behind.
		front = Harness.spawn(new EntitySkeleton(Harness.world), 0.5, 1, 4);
		side = Harness.spawn(new EntitySkeleton(Harness.world), 1.8, 1, 4.5);
		outside = Harness.spawn(new EntitySkeleton(Harness.world), 0.5, 1, -4);
	}

	/** Mobs east and north of the caster within radius 4, one beyond it. */
	private void mobsAround() {
		// front is 3 blocks east and side 3 blocks north, both inside radius 4; outside is 8
		// blocks east.
		front = Harness.spawn(new EntitySkeleton(Harness.world), 3.5, 1, 0.5);
		side = Harness.spawn(new EntitySkeleton(Harness.world), 0.5, 1, -2.5);
		outside = Harness.spawn(new EntitySkeleton(Harness.world), 8.5, 1, 0.5);
	}

	/** The one message sent: to the caster, none to the far player. */
	private static <T> T onlyMessage(Class<T> type) {
		assertEquals(1, NetworkHandler.sent.size());
		NetworkMessage<?> m = NetworkHandler.sent.get(0);
		assertSame(type, m.getClass());
		return type.cast(m);
	}

	/** The blasts' fall-off: 1 at 3 blocks from the origin, 0 at 19. */
	private static double falloff(Entity e, double x, double y, double z, double shift) {
		// Worked values: 3 blocks with shift 0 gives 1, 4 blocks gives 15/16, and 4 blocks with
		// shift -1 gives 1 again, so a shift of -1 moves the whole curve a block further out. The
		// value is not clamped.
		return (16 - (e.func_70011_f(x, y, z) + shift - 3)) / 16;
	}

	private static void assertHealth(double expected, EntityLivingBase e) {
		// Tolerance of 1e-3 allows for health being stored as a float.
		assertEquals(expected, e.func_110143_aJ(), 1e-3);
	}

	private static void assertEffect(Potion potion, int duration, int amplifier, EntityLivingBase e) {
		PotionEffect effect = e.func_70660_b(potion);
		assertNotNull(effect);
		assertEquals(duration, effect.func_76459_b());
		assertEquals(amplifier, effect.func_76458_c());
	}

	/**
	 * Only x and z motion are checked; y motion is left out.
	 */
	private static void untouched(EntityLivingBase e) {
		assertHealth(20, e);
		assertEquals(0, e.field_70159_w, 0);
		assertEquals(0, e.field_70179_y, 0);
	}

	/** Ticks (10 ms apart, the water's step interval) until the mob is hurt. */
	private static void waitForWater(EntityLivingBase mob) throws InterruptedException {
		// Sleeps 11 ms, one more than the 10 ms step interval, so each tick has at least one step
		// due. After 80 ticks the loop gives up, and the caller's health assertion then fails.
		for (int i = 0; i < 80 && mob.func_110143_aJ() == 20; i++) {
			Thread.sleep(11);
			Harness.tick(1);
		}
	}

	// ---- blasts ----

	@Test
	public void magicBlastHurtsMobsInFront() {
		mobsInFront();
		// Power 2, distance 6, diameter 5 throughout the blast tests.
		cast(blast("trickMagicBlast", 2, 6, 5));
		MessageTrickMagicBlast m = onlyMessage(MessageTrickMagicBlast.class);
		// origin: half a block forward, at three quarters of the eye height
		assertEquals(0.5, m.posX, 1e-6);
		assertEquals(1 + Harness.player.func_70047_e() * 0.75, m.posY, 1e-6);
		assertEquals(1.0, m.posZ, 1e-6);
		assertEquals(1.0, m.dirZ, 1e-6);
		assertEquals(6, m.distance, 0);
		assertEquals(5, m.width, 0);
		// Damage is 5 per power scaled by fall-off; at a fall-off of 0.9, power 2 leaves 20 - 9 =
		// 11. side, 1.3 blocks off the line, is still inside the diameter of 5.
		for (EntitySkeleton mob : new EntitySkeleton[] { front, side })
			assertHealth(20 - 5 * 2 * falloff(mob, m.posX, m.posY, m.posZ, 0), mob);
		untouched(outside);
		// The caster is not hit by its own blast.
		assertHealth(20, Harness.player);
	}

	@Test
	public void airBlastPushesWithoutHarm() {
		mobsInFront();
		// Power 4 is used so sqrt(power) is 2.
		cast(blast("trickAirBlast", 4, 6, 5));
		MessageTrickAirBlast m = onlyMessage(MessageTrickAirBlast.class);
		assertEquals(6, m.distance, 0);
		assertHealth(20, front);
		assertHealth(20, side);
		// pushed along the ray by 2 * sqrt(power) * fall-off, and lifted by 0.25
		assertEquals(2 * 2 * falloff(front, m.posX, m.posY, m.posZ, 0), front.field_70179_y, 1e-6);
		assertEquals(0.25, front.field_70181_x, 1e-6);
		// front sits on the same x as the origin, so the push is purely along +z.
		assertEquals(0, front.field_70159_w, 1e-6);
		// side lies off the axis at x 1.8, so it also gets a sideways push in +x.
		assertTrue(side.field_70179_y > 2 && side.field_70159_w > 0.1);
		untouched(outside);
	}

	@Test
	public void waterBlastCallsWaterFromASourceThenHits() throws InterruptedException {
		mobsInFront();
		// The water source is one block in front of the caster's feet; the message reports it at
		// (0, 1, 1) as block coordinates.
		Harness.world.func_175656_a(new BlockPos(0, 1, 1), Blocks.field_150355_j.func_176223_P());
		cast(blast("trickWaterBlast", 2, 6, 5));
		MessageTrickWaterBlast m = onlyMessage(MessageTrickWaterBlast.class);
		assertEquals(1, m.sourceY, 1e-6);
		assertEquals(1.0, m.sourceZ, 1e-6);
		// nothing yet: the water travels from the source first
		assertHealth(20, front);
		// Computed before waiting, from the origin in the message; the water blast deals 4 per
		// power.
		double expected = 20 - 4 * 2 * falloff(front, m.posX, m.posY, m.posZ, 0);
		waitForWater(front);
		assertHealth(expected, front);
		assertTrue(side.func_110143_aJ() < 20);
		untouched(outside);
	}

	@Test
	public void waterBlastFiresAtOnceInRain() {
		mobsInFront();
		// In rain no source block is placed, and the hit lands during the cast with no waiting.
		Harness.world.setRaining(true);
		// Set burning so the check below can show the water put it out.
		front.func_70015_d(5);
		cast(blast("trickWaterBlast", 2, 6, 5));
		// The message is not read here, so the origin is rebuilt by hand; it is the same origin
		// the magic blast reports.
		double x = 0.5, y = 1 + Harness.player.func_70047_e() * 0.75, z = 1.0;
		assertHealth(20 - 4 * 2 * falloff(front, x, y, z, 0), front);
		// knocked back along the ray by power * fall-off
		assertEquals(2 * falloff(front, x, y, z, 0), front.field_70179_y, 1e-6);
		assertFalse(front.func_70027_ad()); // the water puts its fire out
		assertTrue(side.func_110143_aJ() < 20);
		assertEquals(1, NetworkHandler.sent.size());
	}

	@Test
	public void fireBlastBurnsMobsInFront() {
		mobsInFront();
		cast(blast("trickFireBlast", 2, 6, 5));
		MessageTrickFireBlast m = onlyMessage(MessageTrickFireBlast.class);
		// 1.5 per power, so 3 times the fall-off at power 2.
		assertHealth(20 - 1.5 * 2 * falloff(front, m.posX, m.posY, m.posZ, 0), front);
		assertTrue(side.func_110143_aJ() < 20);
		assertTrue(front.func_70027_ad() && side.func_70027_ad());
		assertFalse(outside.func_70027_ad());
		// 2 * power seconds of fire
		Harness.tick(79);
		assertTrue(front.func_70027_ad());
		Harness.tick(2);
		assertFalse(front.func_70027_ad());
	}

	@Test
	public void lightningBlastShocksMobsAndChargesCreepers() {
		front = Harness.spawn(new EntitySkeleton(Harness.world), 0.5, 1, 4);
		// The creeper takes the side slot, 1.3 blocks off the line.
		creeper = Harness.spawn(new EntityCreeper(Harness.world), 1.8, 1, 4.5);
		outside = Harness.spawn(new EntitySkeleton(Harness.world), 0.5, 1, -4);
		cast(blast("trickLightningBlast", 2, 6, 5));
		MessageTrickLightningBlast m = onlyMessage(MessageTrickLightningBlast.class);
		assertEquals(2, m.power, 0);
		// 4 * power, with no fall-off
		assertHealth(20 - 8, front);
		// a creeper is struck as by lightning instead: charged, and not left burning
		assertTrue(creeper.isPowered());
		assertFalse(creeper.func_70027_ad());
		untouched(outside);
	}

	@Test
	public void blastsAimedBackReachTheMobThere() {
		// Harness.start runs again on each pass, so the second piece starts with a fresh world,
		// mob and message list.
		for (String piece : new String[] { "trickMagicBlast", "trickLightningBlast" }) {
			Harness.start(net.minecraftforge.fml.relauncher.Side.SERVER);
			// looking along -z at a mob 4 blocks behind the start
			Harness.player.field_70177_z = 180;
			EntitySkeleton mob = Harness.spawn(new EntitySkeleton(Harness.world), 0.5, 1, -4);
			cast(blast(piece, 2, 6, 5));
			// The piece name is the failure message, so a failing case is named.
			assertTrue(piece, mob.func_110143_aJ() < 20);
		}
	}

	@Test
	public void iceBlastHurtsAndSlows() {
		mobsInFront();
		// Set burning to check at the end that ice puts it out.
		front.func_70015_d(5);
		cast(blast("trickIceBlast", 2, 6, 5));
		MessageTrickIceBlast m = onlyMessage(MessageTrickIceBlast.class);
		assertEquals(2, m.power, 0);
		// 4.5 per power, so 9 times the fall-off at power 2.
		assertHealth(20 - 4.5 * 2 * falloff(front, m.posX, m.posY, m.posZ, 0), front);
		assertTrue(side.func_110143_aJ() < 20);
		// slowness for 20 ticks per power, at level power
		assertEffect(MobEffects.field_76421_d, 40, 2, front);
		assertEffect(MobEffects.field_76421_d, 40, 2, side);
		assertFalse(front.func_70027_ad());
		// outside carries no slowness at all.
		assertNull(outside.func_70660_b(MobEffects.field_76421_d));
	}

	@Test
	public void earthBlastRisesFromTheGround() {
		mobsInFront();
		cast(blast("trickEarthBlast", 2, 6, 5));
		MessageTrickEarthBlast m = onlyMessage(MessageTrickEarthBlast.class);
		// starts on the stone under the caster, half a block forward, aimed up by a half
		assertEquals(Block.func_176210_f(Blocks.field_150348_b.func_176223_P()), m.stateId);
		assertEquals(1, m.posY, 1e-6);
		// Direction (0, 1, 2) normalised: dirY is 1/√5 ≈ 0.447, and half a block along it moves z
		// by 0.5 · 2/√5 ≈ 0.447, to about 0.947.
		assertEquals(0.5 + 0.5 * 2 / Math.sqrt(5), m.posZ, 1e-6);
		assertEquals(1 / Math.sqrt(5), m.dirY, 1e-6);
		// damage falls off a block later, knockback a block earlier
		assertHealth(20 - 4 * 2 * falloff(front, m.posX, m.posY, m.posZ, -1), front);
		assertTrue(front.field_70179_y > 0 && front.field_70181_x > 0);
		assertTrue(side.func_110143_aJ() < 20);
		// At power 2 the second effect lasts 20 ticks at amplifier 1.
		assertEffect(MobEffects.field_76431_k, 20, 1, front);
		untouched(outside);
	}

	// ---- areas of effect ----

	@Test
	public void magicAreaHurtsMobsAround() {
		mobsAround();
		// Radius 4, power 2 throughout the area tests.
		cast(area("trickMagicAOE", 4, 2));
		MessageTrickMagicAOE m = onlyMessage(MessageTrickMagicAOE.class);
		assertEquals(4, m.radius, 0);
		// Centred at the caster's foot level, y 1.
		assertEquals(1, m.posY, 0);
		// 3 per power, with no fall-off: both mobs lose 6 at 3 blocks.
		assertHealth(20 - 6, front);
		assertHealth(20 - 6, side);
		untouched(outside);
		// The caster at the centre is not hurt.
		assertHealth(20, Harness.player);
	}

	@Test
	public void airAreaThrowsEverythingOutward() {
		mobsAround();
		cast(area("trickAirAOE", 4, 2));
		onlyMessage(MessageTrickAirAOE.class);
		// power * (radius - distance) / radius, outward, and a lift of 0.75
		assertEquals(2 * 1 / 4.0, front.field_70159_w, 1e-6);
		assertEquals(0.75, front.field_70181_x, 1e-6);
		assertEquals(-2 * 1 / 4.0, side.field_70179_y, 1e-6);
		assertHealth(20, front);
		untouched(outside);
		// The caster at the centre is not lifted.
		assertEquals(0, Harness.player.field_70181_x, 0);
	}

	@Test
	public void waterAreaCallsWaterThenHitsAndPushes() throws InterruptedException {
		mobsAround();
		// Water source 2 blocks south; the message reports its centre, z 2.5.
		Harness.world.func_175656_a(new BlockPos(0, 1, 2), Blocks.field_150355_j.func_176223_P());
		cast(area("trickWaterAOE", 4, 2));
		MessageTrickWaterAOE m = onlyMessage(MessageTrickWaterAOE.class);
		assertEquals(2.5, m.sourceZ, 1e-6);
		// Not hurt right after the cast: the water is still on its way.
		assertHealth(20, front);
		waitForWater(front);
		// 2 * power generic, then drowning tops it up to 3 * power
		assertHealth(20 - 6, front);
		assertHealth(20 - 6, side);
		untouched(outside);
		assertHealth(20, Harness.player);
	}

	@Test
	public void fireAreaBurnsMobsAround() {
		mobsAround();
		cast(area("trickFireAOE", 4, 2));
		onlyMessage(MessageTrickFireAOE.class);
		// 2 per power, 4 at power 2.
		assertHealth(20 - 4, front);
		assertHealth(20 - 4, side);
		assertTrue(front.func_70027_ad() && side.func_70027_ad());
		assertFalse(Harness.player.func_70027_ad() || outside.func_70027_ad());
		// 5 * power seconds of fire
		Harness.tick(199);
		assertTrue(side.func_70027_ad());
		Harness.tick(2);
		assertFalse(side.func_70027_ad());
	}

	@Test
	public void lightningAreaShocksMobsAndChargesCreepers() {
		front = Harness.spawn(new EntitySkeleton(Harness.world), 3.5, 1, 0.5);
		creeper = Harness.spawn(new EntityCreeper(Harness.world), 0.5, 1, -2.5);
		outside = Harness.spawn(new EntitySkeleton(Harness.world), 8.5, 1, 0.5);
		cast(area("trickLightningAOE", 4, 2));
		MessageTrickLightningAOE m = onlyMessage(MessageTrickLightningAOE.class);
		// The message carries the caster's UUID as a string and casterFocus set to true.
		assertEquals(Harness.player.func_110124_au().toString(), m.playerID);
		assertTrue(m.casterFocus);
		// 4 per power, 8 at power 2, with no fall-off.
		assertHealth(20 - 8, front);
		assertTrue(creeper.isPowered());
		assertFalse(creeper.func_70027_ad());
		untouched(outside);
		assertHealth(20, Harness.player);
	}

	@Test
	public void iceAreaHurtsAndSlows() {
		mobsAround();
		// Set burning to check that ice puts it out.
		side.func_70015_d(5);
		cast(area("trickIceAOE", 4, 2));
		MessageTrickIceAOE m = onlyMessage(MessageTrickIceAOE.class);
		assertEquals(2, m.power, 0);
		// 1.5 per power, 3 at power 2.
		assertHealth(20 - 3, front);
		assertHealth(20 - 3, side);
		// slowness for 80 ticks per power, at level power
		assertEffect(MobEffects.field_76421_d, 160, 2, side);
		assertFalse(side.func_70027_ad());
		assertNull(outside.func_70660_b(MobEffects.field_76421_d));
		// The caster at the centre gets no slowness.
		assertNull(Harness.player.func_70660_b(MobEffects.field_76421_d));
	}

	@Test
	public void earthAreaHitsOnlyMobsOnTheGround() {
		mobsAround();
		// Within radius 4 of the caster but 1.5 blocks above the floor's top.
		EntitySkeleton flying = Harness.spawn(new EntitySkeleton(Harness.world), 0.5, 2.5, 2.5);
		cast(area("trickEarthAOE", 4, 2));
		MessageTrickEarthAOE m = onlyMessage(MessageTrickEarthAOE.class);
		// centred on the stone under the caster
		assertEquals(0, m.posY, 0);
		assertEquals(Block.func_176210_f(Blocks.field_150348_b.func_176223_P()), m.stateId);
		// 4 per power, 8 at power 2; the effect lasts 4 ticks at amplifier 2.
		assertHealth(20 - 8, front);
		assertHealth(20 - 8, side);
		assertEffect(MobEffects.field_76431_k, 4, 2, front);
		assertHealth(20, flying);
		untouched(outside);
	}

	// ---- refusals ----

	@Test
	public void nonPositiveOrTooLargeInputsDoNotCompile() {
		// One bad input per spell: zero power, negative distance, zero diameter, power 11, zero
		// radius, negative power, radius 17. The too-large values also report nonpositivevalue.
		List<Spell> bad = java.util.Arrays.asList(
				blast("trickMagicBlast", 0, 6, 5), blast("trickFireBlast", 2, -1, 5),
				blast("trickIceBlast", 2, 6, 0), blast("trickAirBlast", 11, 6, 5),
				area("trickMagicAOE", 0, 2), area("trickWaterAOE", 4, -2), area("trickEarthAOE", 17, 2));
		for (Spell s : bad) {
			try {
				s.compile();
				fail();
			} catch (SpellCompilationException e) {
				assertEquals("psi.spellerror.nonpositivevalue", e.getMessage());
			}
			// The same spell is also refused at cast time, so nothing is cast and the context is
			// null.
			assertNull(Harness.cast(s));
		}
		// Psi is still 5000 after seven refused casts, so refusal spends nothing.
		assertEquals(5000, vazkii.psi.common.core.handler.PlayerDataHandler.get(Harness.player).availablePsi);
	}

	@Test
	public void waterAndEarthNeedTheirElementNearby() {
		mobsInFront();
		for (String piece : new String[] { "trickWaterBlast", "trickWaterAOE", "trickEarthBlast", "trickEarthAOE" }) {
			// Lifted to y 8 each pass, 7 blocks above the floor, with no water placed anywhere.
			Harness.player.func_70107_b(0.5, 8, 0.5);
			SpellContext ctx = Harness.cast(piece.endsWith("Blast") ? blast(piece, 2, 6, 5) : area(piece, 4, 2));
			// The expected key is chosen from the piece name's prefix.
			assertEquals(piece.startsWith("trickWater") ? "psi.spellerror.nowater" : "psi.spellerror.noearth", ctx.cspell.lastError);
		}
		assertHealth(20, front);
		// None of the four refused casts sent a message.
		assertTrue(NetworkHandler.sent.isEmpty());
	}
}
