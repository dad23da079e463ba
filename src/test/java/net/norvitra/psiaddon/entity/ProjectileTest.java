/*
 * Tests the projectile tricks on a server Harness. The projectile helper places a trick at (4, 4)
 * with power from the number above it. The test casts it from the caster at (0.5, 1, 0.5), facing
 * +z, ticks until the spawned entity is gone, and checks skeletons placed along z. A first mob at
 * z 4.5 and an untouched second mob at 8.5 show that most projectiles stop at their first hit, and
 * stone walls give the others something to end on. Further tests cover compile-time and cast-time
 * refusals, saving and loading through NBT, and the order of entity registration.
 */
package net.norvitra.psiaddon.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.block.material.Material;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EntityFallingBlock;
import net.minecraft.entity.monster.EntityCreeper;
import net.minecraft.entity.monster.EntitySkeleton;
import net.minecraft.init.Blocks;
import net.minecraft.init.MobEffects;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.fml.common.registry.EntityRegistry;
import net.minecraftforge.fml.relauncher.Side;
import net.norvitra.psiaddon.Harness;
import net.norvitra.psiaddon.common.entity.EntityPlasmaBall;
import net.norvitra.psiaddon.common.entity.projectile.*;
import net.norvitra.psiaddon.common.network.Tricks.MessageTrickLightningBolt;
import org.junit.Before;
import org.junit.Test;
import vazkii.arl.network.NetworkHandler;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellCompilationException;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.api.spell.SpellParam;

/** The projectile pieces, cast from the caster (at 0.5, 1, 0.5, looking to +z) at skeletons in the path. */
public class ProjectileTest {

	@Before
	public void setUp() {
		Harness.start(Side.SERVER);
	}

	static EntitySkeleton mob(double x, double z) {
		return Harness.spawn(new EntitySkeleton(Harness.world), x, 1, z);
	}

	static <T extends Entity> List<T> live(Class<T> type) {
		// Leaves out entities that are already gone, judged by the same flag tickUntilGone waits
		// on.
		return Harness.world.getEntities().stream().filter(e -> type.isInstance(e) && !e.field_70128_L).map(type::cast).collect(Collectors.toList());
	}

	/** Ticks until the entity is gone (at most max ticks), and returns the ticks run. */
	static int tickUntilGone(Entity e, int max) {
		int n = 0;
		// Stopping at max makes a projectile that never ends fail the assertion below instead of
		// hanging the test.
		while (!e.field_70128_L && n < max) {
			Harness.tick(1);
			n++;
		}
		assertTrue(e + " still there after " + max + " ticks", e.field_70128_L);
		return n;
	}

	/** A stone wall across the path at z (x -1..1, y 1..3) for a projectile to land on. */
	static void stones(int z) {
		for (int x = -1; x <= 1; x++)
			for (int y = 1; y <= 3; y++)
				Harness.world.func_175656_a(new BlockPos(x, y, z), Blocks.field_150348_b.func_176223_P());
	}

	static Spell projectile(String name, double power, Object... more) {
		Spell s = new Spell("t");
		// Puts the power parameter on the TOP side ahead of the extra name and side pairs, so the
		// number placed above the trick feeds power.
		Object[] sides = new Object[more.length + 2];
		sides[0] = "psi.spellparam.power";
		sides[1] = SpellParam.Side.TOP;
		System.arraycopy(more, 0, sides, 2, more.length);
		Harness.piece(s, 4, 4, name, sides);
		Harness.number(s, 4, 3, power);
		return s;
	}

	/** Casts, checks it ran without error, and returns the one live entity of that type it spawned. */
	static <T extends Entity> T cast(Spell s, Class<T> type) {
		SpellContext ctx = Harness.cast(s);
		assertNull(ctx.cspell.lastError);
		List<T> found = live(type);
		// Exactly one live entity of the type must exist, so a cast that spawned none or two fails
		// here.
		assertEquals(1, found.size());
		return found.get(0);
	}

	@Test
	public void magicProjectileDamagesTheFirstMobAndIsGone() {
		EntitySkeleton a = mob(0.5, 4.5), b = mob(0.5, 8.5);
		tickUntilGone(cast(projectile("trickMagicProjectile", 3), EntityPsionicBullet.class), 10);
		// Power 3 dealt 6 damage (20 to 14).
		assertEquals(14, a.func_110143_aJ(), 0.001);
		assertEquals(20, b.func_110143_aJ(), 0.001);
	}

	@Test
	public void phantomArrowHitsHarderThanAPlainArrow() {
		EntitySkeleton a = mob(0.5, 4.5), b = mob(0.5, 8.5);
		tickUntilGone(cast(projectile("trickPhantomArrow", 4), EntityPhantomArrow.class), 10);
		// base damage 2 + 4 * 0.25 + 0.5 = 3.5, times a speed of about 3: a plain arrow would deal 6
		assertTrue(a.func_110143_aJ() + "", a.func_110143_aJ() <= 10);
		assertEquals(20, b.func_110143_aJ(), 0.001);
	}

	@Test
	public void airProjectilePushesTheFirstMob() {
		EntitySkeleton a = mob(0.5, 4.5), b = mob(0.5, 8.5);
		tickUntilGone(cast(projectile("trickAirProjectile", 4), EntityAirBall.class), 10);
		assertTrue(a.field_70179_y + "", a.field_70179_y > 1.9);
		assertTrue(a.field_70181_x + "", a.field_70181_x > 0.1);
		// Both motion checks pass while health stays at 20, so the air ball pushes and does not
		// hurt.
		assertEquals(20, a.func_110143_aJ(), 0.001);
		assertEquals(0, b.field_70179_y, 0.001);
	}

	@Test
	public void whirlwindLiftsEveryMobOnItsWayUntilItHitsABlock() {
		EntitySkeleton a = mob(0.5, 4.5), b = mob(0.5, 7.5);
		stones(11);
		// Height 8 comes from the number below the trick.
		Spell s = projectile("trickAirWhirlwind", 2, "psi.spellparam.height", SpellParam.Side.BOTTOM);
		Harness.number(s, 4, 5, 8);
		EntityAirWhirlwind w = cast(s, EntityAirWhirlwind.class);
		double topA = 0, topB = 0;
		// Runs at most 20 ticks. The stone wall at z 11 is there to end the whirlwind.
		for (int i = 0; i < 20 && !w.field_70128_L; i++) {
			Harness.tick(1);
			topA = Math.max(topA, a.field_70163_u);
			topB = Math.max(topB, b.field_70163_u);
		}
		assertTrue(w.field_70128_L);
		// Both mobs rose above y 1.2 from y 1, so the whirlwind lifts each mob on its way rather
		// than stopping at the first.
		assertTrue(topA + "", topA > 1.2);
		assertTrue(topB + "", topB > 1.2);
	}

	@Test
	public void waterProjectileInTheRainHurtsAndPushes() {
		// Rain supplies the water the projectile forms from. The refusal test shows that without
		// rain or nearby water the cast fails.
		Harness.world.setRaining(true);
		EntitySkeleton a = mob(0.5, 4.5), b = mob(0.5, 8.5);
		tickUntilGone(cast(projectile("trickWaterProjectile", 4), EntityWaterProjectile.class), 10);
		assertEquals(16, a.func_110143_aJ(), 0.001);
		assertTrue(a.field_70179_y + "", a.field_70179_y > 0.9);
		assertEquals(20, b.func_110143_aJ(), 0.001);
		// One more tick, then no block of water material may remain anywhere in the world.
		Harness.tick(1);
		// no water is left where it flew
		assertTrue(Harness.world.getBlocks().values().stream().noneMatch(s -> s.func_185904_a() == Material.field_151586_h));
	}

	@Test
	public void waterProjectileLeavesWaterItDidNotPlace() {
		Harness.world.setRaining(true);
		BlockPos pond = new BlockPos(0, 2, 3);
		// Water placed near the line of flight before the cast must survive the projectile's
		// cleanup.
		Harness.world.func_175656_a(pond, Blocks.field_150355_j.func_176223_P());
		EntitySkeleton a = mob(0.5, 4.5);
		tickUntilGone(cast(projectile("trickWaterProjectile", 4), EntityWaterProjectile.class), 10);
		assertEquals(16, a.func_110143_aJ(), 0.001);
		Harness.tick(1);
		assertEquals(Blocks.field_150355_j, Harness.world.func_180495_p(pond).func_177230_c());
	}

	@Test
	public void fireProjectileBurnsTheFirstMob() {
		EntitySkeleton a = mob(0.5, 4.5), b = mob(0.5, 8.5);
		tickUntilGone(cast(projectile("trickFireProjectile", 4), EntityFireBall.class), 10);
		// Power 4 dealt 5 damage (20 to 15).
		assertEquals(15, a.func_110143_aJ(), 0.001);
		assertTrue(a.func_70027_ad());
		assertFalse(b.func_70027_ad());
		assertEquals(20, b.func_110143_aJ(), 0.001);
	}

	@Test
	public void fireBladeCutsBothMobsAcrossItsLength() {
		// the blade only hurts what its thin box holds after each step (z 2, 3, 4, 5 ...)
		EntitySkeleton a = mob(-1.5, 4), b = mob(2.5, 4);
		stones(10);
		Spell s = projectile("trickFireBlade", 2, "psi.spellparam.length", SpellParam.Side.BOTTOM);
		// Length 6 comes from the number below the trick.
		Harness.number(s, 4, 5, 6);
		tickUntilGone(cast(s, EntityFireBlade.class), 20);
		for (EntitySkeleton m : new EntitySkeleton[] { a, b }) {
			// Each mob took 3 damage at power 2.
			assertEquals(17, m.func_110143_aJ(), 0.001);
			assertTrue(m.func_70027_ad());
		}
		// The caster, at the blade's start, is not hurt.
		assertEquals(20, Harness.player.func_110143_aJ(), 0.001);
	}

	@Test
	public void lightningBoltStrikesTheFirstMobAtOnce() {
		EntitySkeleton a = mob(0.5, 4.5), b = mob(0.5, 8.5);
		// The bolt strikes during the cast itself, and no tick runs before health is read.
		SpellContext ctx = Harness.cast(projectile("trickLightningBolt", 2));
		assertNull(ctx.cspell.lastError);
		// Power 2 dealt 8 damage to the first mob.
		assertEquals(12, a.func_110143_aJ(), 0.001);
		assertEquals(20, b.func_110143_aJ(), 0.001);
		// A message is also queued for the clients.
		assertTrue(NetworkHandler.sent.stream().anyMatch(m -> m instanceof MessageTrickLightningBolt));
		// a creeper is charged instead, and not left burning
		EntityCreeper creeper = Harness.spawn(new EntityCreeper(Harness.world), 0.5, 1, 2.5);
		assertNull(Harness.cast(projectile("trickLightningBolt", 2)).cspell.lastError);
		assertTrue(creeper.isPowered());
		assertFalse(creeper.func_70027_ad());
	}

	@Test
	public void lightningProjectileZapsNearbyMobsAfterASecondThenHits() throws InterruptedException {
		// a longer floor, and the caster looking a little up so the ball stays level
		for (int x = -2; x <= 4; x++)
			for (int z = 17; z <= 26; z++)
				Harness.world.func_175656_a(new BlockPos(x, 0, z), Blocks.field_150348_b.func_176223_P());
		Harness.player.field_70125_A = -3;
		// the ball is about at z 20 on its 21st tick, the first it may zap on; a zap is a bolt with
		// random bends that may miss, so the ball gets a few tries (one each 500 ms)
		EntitySkeleton beside = mob(1.7, 20.4), ahead = mob(0.5, 23.5);
		// This mob stands near the flight before the ball may zap, and it must stay untouched.
		EntitySkeleton early = mob(3.5, 5.5);
		EntityLightningBall ball = cast(projectile("trickLightningProjectile", 4), EntityLightningBall.class);
		// Twenty ticks bring the ball to about its first tick on which it may zap.
		Harness.tick(20);
		for (int i = 0; i < 4 && beside.func_110143_aJ() == 20; i++) {
			// Sleeping 510 ms between tries puts each one in a new 500 ms window.
			if (i > 0) Thread.sleep(510);
			Harness.tick(1);
		}
		tickUntilGone(ball, 20);
		assertEquals(20, early.func_110143_aJ(), 0.001);
		// The zap dealt 2 damage to the mob beside the path, and the direct hit dealt 6 to the mob
		// ahead.
		assertEquals(18, beside.func_110143_aJ(), 0.001);
		assertEquals(14, ahead.func_110143_aJ(), 0.001);
		// a creeper it hits is charged instead, and not left burning
		Harness.player.field_70125_A = 0;
		EntityCreeper creeper = Harness.spawn(new EntityCreeper(Harness.world), 0.5, 1, 4.5);
		cast(projectile("trickLightningProjectile", 4), EntityLightningBall.class);
		// Eight ticks are enough to reach the creeper at z 4.5.
		Harness.tick(8);
		assertTrue(creeper.isPowered());
		assertFalse(creeper.func_70027_ad());
	}

	@Test
	public void iceProjectileHurtsAndSlows() {
		EntitySkeleton a = mob(0.5, 4.5), b = mob(0.5, 8.5);
		tickUntilGone(cast(projectile("trickIceProjectile", 4), EntityIceSpike.class), 10);
		assertEquals(13, a.func_110143_aJ(), 0.001);
		// Power 4 dealt 7 damage (20 to 13), and the amplifier equals the power.
		assertEquals(4, a.func_70660_b(MobEffects.field_76421_d).func_76458_c());
		// power 4 slows for 4 seconds
		assertTrue(a.func_70660_b(MobEffects.field_76421_d).func_76459_b() + "", a.func_70660_b(MobEffects.field_76421_d).func_76459_b() > 70);
		assertEquals(20, b.func_110143_aJ(), 0.001);
		assertFalse(b.func_70644_a(MobEffects.field_76421_d));
	}

	@Test
	public void earthProjectileCarriesABlockAndHitsTheFirstMob() {
		EntitySkeleton a = mob(0.5, 4.5), b = mob(0.5, 8.5);
		EntityEarthProjectile p = cast(projectile("trickEarthProjectile", 4), EntityEarthProjectile.class);
		EntityFallingBlock block = live(EntityFallingBlock.class).get(0);
		// The carried block is of the same kind that the floor is made of.
		assertEquals(Blocks.field_150348_b, block.func_175131_l().func_177230_c());
		tickUntilGone(p, 10);
		// The carried falling block is gone together with the projectile.
		assertTrue(block.field_70128_L);
		assertEquals(13, a.func_110143_aJ(), 0.001);
		assertTrue(a.func_70644_a(MobEffects.field_76431_k));
		assertTrue(a.field_70179_y > 0.5);
		assertEquals(20, b.func_110143_aJ(), 0.001);
	}

	@Test
	public void projectileChecksRefuse() {
		Spell whirlwind = projectile("trickAirWhirlwind", 1, "psi.spellparam.height", SpellParam.Side.BOTTOM);
		Harness.number(whirlwind, 4, 5, 0.5);
		Spell blade = projectile("trickFireBlade", 1, "psi.spellparam.length", SpellParam.Side.BOTTOM);
		Harness.number(blade, 4, 5, 21);
		// Power 0, ice power 11, whirlwind height 0.5 and blade length 21 are each refused at
		// compile time with the same key.
		for (Spell s : new Spell[] { projectile("trickMagicProjectile", 0), projectile("trickIceProjectile", 11), whirlwind, blade }) {
			try {
				s.compile();
				fail(s.get(4, 4) + " compiled");
			} catch (SpellCompilationException e) {
				assertEquals("psi.spellerror.nonpositivevalue", e.getMessage());
			}
		}
		// no rain and no water near: nothing to make water from
		assertEquals("psi.spellerror.nowater", Harness.cast(projectile("trickWaterProjectile", 1)).cspell.lastError);
		// no earth within reach of the floor point
		for (int x = -4; x <= 4; x++)
			for (int z = -4; z <= 4; z++)
				Harness.world.func_175698_g(new BlockPos(x, 0, z));
		assertEquals("psi.spellerror.noearth", Harness.cast(projectile("trickEarthProjectile", 1)).cspell.lastError);
		// Neither refused cast left a projectile behind.
		assertTrue(live(EntityWaterProjectile.class).isEmpty() && live(EntityEarthProjectile.class).isEmpty());
	}

	@Test
	public void fireBladeSavesAndLoads() {
		Spell s = projectile("trickFireBlade", 3, "psi.spellparam.length", SpellParam.Side.BOTTOM);
		Harness.number(s, 4, 5, 7);
		EntityFireBlade blade = cast(s, EntityFireBlade.class);
		// Writes the blade to a tag and loads it into a fresh entity.
		NBTTagCompound tag = blade.func_189511_e(new NBTTagCompound());
		EntityFireBlade copy = new EntityFireBlade(Harness.world);
		copy.func_70020_e(tag);
		assertEquals(3, copy.getPower(), 0.001);
		assertEquals(Harness.player, copy.getCaster());
		assertEquals(7f, tag.func_74760_g("length"), 0.001);
		// Writing the copy gives an equal tag, so the round trip loses no field.
		assertEquals(tag, copy.func_189511_e(new NBTTagCompound()));
	}

	@Test
	public void plasmaBallKeepsItsSizeWhenSavedAndLoaded() {
		EntityPlasmaBall ball = Harness.spawn(new EntityPlasmaBall(Harness.world, 0.5, 2, 3.5, 2, 200), 0.5, 2, 3.5);
		EntityPlasmaBall copy = new EntityPlasmaBall(Harness.world);
		copy.func_70020_e(ball.func_189511_e(new NBTTagCompound()));
		// The size survives being saved and loaded.
		assertEquals(2, copy.getSize(), 0.001);
	}

	@Test
	public void entitiesAreRegisteredInOrder() {
		String[] names = { "plasmaBall", "airBall", "fireBall", "lightningBall", "iceSpike", "earthProjectile", "magicBall", "waterBall",
				"magicNuke", "fireBlade", "airWhirlwind", "phantomArrow", "spellArrow", "fireWall", "airWall", "magicWall", "iceWall",
				"earthWall", "waterWall", "lightningWall" };
		List<EntityRegistry.Entry> entries = EntityRegistry.getEntries();
		// Exactly these twenty entries, in this order, with ids 0 to 19. Names keep their case
		// while registry names are lower-cased.
		assertEquals(names.length, entries.size());
		for (int i = 0; i < names.length; i++) {
			assertEquals("psiaddons:" + names[i], entries.get(i).name);
			assertEquals("psiaddons:" + names[i].toLowerCase(), entries.get(i).registryName.toString());
			assertEquals(i, entries.get(i).id);
		}
		// Entry 6, magicBall, is backed by EntityPsionicBullet.
		assertEquals(EntityPsionicBullet.class, entries.get(6).entityClass);
	}
}
