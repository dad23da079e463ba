/*
 * Tests the elemental wall tricks by building each wall spell on the Harness grid, casting it,
 * ticking the world and then checking the skeletons spawned in setUp and the blocks around the
 * wall. setUp restarts the harness and spawns the four skeletons before each test. wall() builds
 * the spell, and cast() from ProjectileTest returns the wall entity it spawned. end() makes that
 * wall expire, so every test that creates a wall finishes with it gone. The ice, water and earth
 * walls build up over real time, so their tests tick through slowTicks.
 */
package net.norvitra.psiaddon.entity;

import static net.norvitra.psiaddon.entity.ProjectileTest.cast;
import static net.norvitra.psiaddon.entity.ProjectileTest.live;
import static net.norvitra.psiaddon.entity.ProjectileTest.mob;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import net.minecraft.block.Block;
import net.minecraft.entity.item.EntityFallingBlock;
import net.minecraft.entity.monster.EntitySkeleton;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.math.BlockPos;
import net.norvitra.psiaddon.Harness;
import net.norvitra.psiaddon.common.entity.EntityElementalWall;
import net.norvitra.psiaddon.common.entity.wall.*;
import org.junit.Before;
import org.junit.Test;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellCompilationException;
import vazkii.psi.api.spell.SpellParam.Side;

/**
 * The wall pieces, cast with no position: the wall stands 2 blocks in front of the caster, centred at
 * (0.5, 1 + height / 2, 2.5), its length along x and its width along z. Two skeletons stand inside it
 * (x -0.5 and 1.5), one near its end (x 3.5, 3 blocks from the centre), one outside.
 */
public class WallTest {

	/**
	 * Respawned by setUp before every test; all four stand at y 1 and three of them share z 2.5
	 * with the wall's centre line.
	 */
	EntitySkeleton a, b, nearEnd, outside;

	@Before
	public void setUp() {
		// Must run before mob(), which spawns into Harness.world.
		Harness.start(net.minecraftforge.fml.relauncher.Side.SERVER);
		a = mob(-0.5, 2.5);
		b = mob(1.5, 2.5);
		nearEnd = mob(3.5, 2.5);
		// The outside skeleton is 4 blocks along z from the centre line, past a wall width of 1 or
		// 2.
		outside = mob(0.5, 6.5);
	}

	/** A wall piece fed by constantWallParameterWrapper (length 8), with a power when it is positive. */
	static Spell wall(String name, double power, double height, double width) {
		// The wall piece sits at (4, 4) and takes its parameter bundle from the piece on its LEFT,
		// at (3, 4).
		Spell s = new Spell("t");
		// A power of 0 leaves the power parameter unwired; the ice and earth wall tests rely on
		// this.
		if (power > 0) {
			Harness.piece(s, 4, 4, name, "psi.spellparam.wallparamwrapper", Side.LEFT, "psi.spellparam.power", Side.TOP);
			Harness.number(s, 4, 3, power);
		} else
			Harness.piece(s, 4, 4, name, "psi.spellparam.wallparamwrapper", Side.LEFT);
		// The wrapper at (3, 4) reads height from (3, 3), width from (2, 4) and length from (3,
		// 5), which is always 8.
		Harness.piece(s, 3, 4, "constantWallParameterWrapper", "psi.spellparam.height", Side.TOP, "psi.spellparam.width", Side.LEFT, "psi.spellparam.length", Side.BOTTOM);
		Harness.number(s, 3, 3, height);
		Harness.number(s, 2, 4, width);
		Harness.number(s, 3, 5, 8);
		return s;
	}

	/** Cuts the wall's remaining life to nothing and ticks once, so it ends as it would after its 10 s. */
	static void end(EntityElementalWall w) {
		// Keeps yaw, size and power, and passes 0 as the fifth value, the remaining life, so the
		// next tick ends the wall.
		w.setInfo(w.getYaw(), w.getHeight(), w.getWidth(), w.getLength(), 0f, w.getPower());
		Harness.tick(1);
		// The assertion makes the test fail if field_70128_L is still unset after that tick.
		assertTrue(w.field_70128_L);
	}

	/** Ticks with more than the 50 ms a raising wall waits between layers. */
	static void slowTicks(int n) throws InterruptedException {
		for (int i = 0; i < n; i++) {
			// Because the sleep is longer than the wait, each tick can add one layer; three calls
			// give a height-2 wall time to finish.
			Thread.sleep(60);
			Harness.tick(1);
		}
	}

	static Block block(int x, int y, int z) {
		// Reads the block at whole-number coordinates, which is how the tests address layer cells.
		return Harness.world.func_180495_p(new BlockPos(x, y, z)).func_177230_c();
	}

	@Test
	public void magicWallHurtsWhatIsInside() {
		EntityPsionWall w = cast(wall("trickMagicWall", 2, 2, 1), EntityPsionWall.class);
		Harness.tick(1);
		// With power 2, each skeleton inside the wall reads 17 from func_110143_aJ. That includes
		// nearEnd, 3 blocks from the centre and within the half length of 4. The outside skeleton
		// keeps 20.
		assertEquals(17, a.func_110143_aJ(), 0.001);
		assertEquals(17, b.func_110143_aJ(), 0.001);
		assertEquals(17, nearEnd.func_110143_aJ(), 0.001);
		assertEquals(20, outside.func_110143_aJ(), 0.001);
		end(w);
	}

	@Test
	public void olderMagicWallHurtsAlongItsWholeLength() {
		// no piece casts this wall, so it is placed where the cast one stands
		EntityMagicWall w = Harness.spawn(new EntityMagicWall(Harness.world, 0.5, 2, 2.5, (float) Math.PI, 2, 1, 8, 10, 2, ItemStack.field_190927_a), 0.5, 2, 2.5);
		Harness.tick(1);
		// Checking nearEnd shows that the effect reaches 3 blocks from the centre along x.
		assertEquals(17, nearEnd.func_110143_aJ(), 0.001);
		assertEquals(20, outside.func_110143_aJ(), 0.001);
		end(w);
	}

	@Test
	public void airWallPushesWhatIsInsideAway() {
		EntityAirWall w = cast(wall("trickAirWall", 2, 2, 1), EntityAirWall.class);
		Harness.tick(1);
		// The value is passed as the message so that a failure prints it; anything above 0.1
		// counts as pushed along +z.
		assertTrue(a.field_70179_y + "", a.field_70179_y > 0.1);
		assertTrue(b.field_70179_y + "", b.field_70179_y > 0.1);
		assertTrue(nearEnd.field_70179_y + "", nearEnd.field_70179_y > 0.1);
		// The skeleton outside the wall gets no push at all.
		assertEquals(0, outside.field_70179_y, 0.001);
		end(w);
	}

	@Test
	public void fireWallBurnsWhatIsInside() {
		EntityFireWall w = cast(wall("trickFireWall", 2, 2, 1), EntityFireWall.class);
		Harness.tick(1);
		for (EntitySkeleton m : new EntitySkeleton[] { a, b, nearEnd }) {
			assertEquals(17, m.func_110143_aJ(), 0.001);
			// func_70027_ad is true for all three skeletons inside and false for the outside one.
			assertTrue(m.func_70027_ad());
		}
		assertFalse(outside.func_70027_ad());
		end(w);
	}

	@Test
	public void lightningWallStrikesWhatIsInside() {
		EntityLightningWall w = cast(wall("trickLightningWall", 2, 2, 1), EntityLightningWall.class);
		Harness.tick(1);
		assertEquals(17, a.func_110143_aJ(), 0.001);
		assertEquals(17, b.func_110143_aJ(), 0.001);
		assertEquals(20, outside.func_110143_aJ(), 0.001);
		end(w);
	}

	@Test
	public void iceWallRisesLayerByLayerLiftingMobsAndMeltsAway() throws InterruptedException {
		// Height 2, width 2 and no power; ice walls take no power input.
		EntityIceWall w = cast(wall("trickIceWall", 0, 2, 2), EntityIceWall.class);
		slowTicks(3);
		// Checks a 4 x 2 patch of the footprint, x -1..2 and z 1..2, at both layers, y 1 and y 2.
		for (int x = -1; x <= 2; x++)
			for (int z = 1; z <= 2; z++) {
				assertEquals(Blocks.field_150432_aD, block(x, 1, z));
				assertEquals(Blocks.field_150432_aD, block(x, 2, z));
			}
		// The skeletons inside start at y 1 and end at y 3, on top of the two layers; the one
		// outside stays at 1.
		assertEquals(3, a.field_70163_u, 0.001);
		assertEquals(3, b.field_70163_u, 0.001);
		assertEquals(3, nearEnd.field_70163_u, 0.001);
		assertEquals(1, outside.field_70163_u, 0.001);
		end(w);
		// Once the wall has ended, the upper layer at y 2 is air again across the same patch.
		for (int x = -1; x <= 2; x++)
			for (int z = 1; z <= 2; z++)
				assertEquals(Blocks.field_150350_a, block(x, 2, z));
	}

	@Test
	public void waterWallTakesAwayOnlyTheWaterItPlaced() throws InterruptedException {
		// no piece casts this wall; its one full layer is the 2 x 2 at y 2, x 0..1, z 1..2
		Harness.world.func_175656_a(new BlockPos(0, 2, 1), Blocks.field_150355_j.func_176223_P());
		// Height 2, width 2, length 8 and 10, at the position and yaw the cast walls use.
		EntityWaterWall w = Harness.spawn(new EntityWaterWall(Harness.world, 0.5, 2, 2.5, (float) Math.PI, 2, 2, 8, 10), 0.5, 2, 2.5);
		slowTicks(3);
		// The cell the wall filled holds Blocks.field_150358_i, a different block from the
		// field_150355_j placed beforehand.
		assertEquals(Blocks.field_150358_i, block(1, 2, 1));
		end(w);
		// Ending the wall clears only its own cell; the water placed earlier at (0, 2, 1) stays.
		assertEquals(Blocks.field_150350_a, block(1, 2, 1));
		assertEquals(Blocks.field_150355_j, block(0, 2, 1));
	}

	@Test
	public void earthWallRaisesTheGroundThenLetsItFall() throws InterruptedException {
		EntityEarthWall w = cast(wall("trickEarthWall", 0, 2, 2), EntityEarthWall.class);
		slowTicks(3);
		// Layers y 0 and 1 are now air and y 2 holds field_150348_b: the ground column was lifted
		// by two.
		for (int x = -1; x <= 2; x++)
			for (int z = 1; z <= 2; z++) {
				assertEquals(Blocks.field_150350_a, block(x, 0, z));
				assertEquals(Blocks.field_150350_a, block(x, 1, z));
				assertEquals(Blocks.field_150348_b, block(x, 2, z));
			}
		// Ground at x 5 lies beyond the patch checked above and is left as it was.
		assertEquals(Blocks.field_150348_b, block(5, 0, 2));
		// Like the ice wall, the raised ground lifts the skeletons inside from y 1 to y 3.
		assertEquals(3, a.field_70163_u, 0.001);
		assertEquals(3, b.field_70163_u, 0.001);
		assertEquals(3, nearEnd.field_70163_u, 0.001);
		assertEquals(1, outside.field_70163_u, 0.001);
		end(w);
		// When the wall ends, the raised blocks become exactly 16 live falling-block entities and
		// the cell at (0, 2, 2) is air.
		assertEquals(16, live(EntityFallingBlock.class).size());
		assertEquals(Blocks.field_150350_a, block(0, 2, 2));
	}

	@Test
	public void wallChecksRefuse() {
		// Each row pairs a spell with the key its compile must throw: ice wall width 0.5, air wall
		// power 11, magic wall width 0.4.
		for (Object[] c : new Object[][] { { wall("trickIceWall", 0, 2, 0.5), "psi.spellerror.nonpositivevalue" },
				{ wall("trickAirWall", 11, 2, 1), "psi.spellerror.nonpositivevalue" }, { wall("trickMagicWall", 2, 2, 0.4), "psi.spellerror.nonpositivevalue" } })
			try {
				((Spell) c[0]).compile();
				// Reached only if compile succeeded; the message names the key that was expected.
				fail(c[1] + "");
			} catch (SpellCompilationException e) {
				assertEquals(c[1], e.getMessage());
			}
		// Removes the y 0 ground over x -4..4 and z -1..6, a patch that covers the whole wall
		// footprint, so the earth wall finds nothing to lift.
		for (int x = -4; x <= 4; x++)
			for (int z = -1; z <= 6; z++)
				Harness.world.func_175698_g(new BlockPos(x, 0, z));
		// This spell compiles, so the refusal happens during the cast: it is left in
		// cspell.lastError, and no EntityEarthWall is spawned.
		assertEquals("psi.spellerror.noearth", Harness.cast(wall("trickEarthWall", 0, 2, 1)).cspell.lastError);
		assertTrue(live(EntityEarthWall.class).isEmpty());
	}

	@Test
	public void magicWallSavesAndLoads() {
		// Power 3 is used instead of 2 so that getPower on the copy proves the value came from the
		// tag.
		EntityPsionWall w = cast(wall("trickMagicWall", 3, 2, 1), EntityPsionWall.class);
		// The entity is written to a tag and read into a fresh entity that is built with only the
		// world.
		NBTTagCompound tag = w.func_189511_e(new NBTTagCompound());
		EntityPsionWall copy = new EntityPsionWall(Harness.world);
		copy.func_70020_e(tag);
		assertEquals(8, copy.getLength(), 0.001);
		assertEquals(2, copy.getHeight(), 0.001);
		assertEquals(1, copy.getWidth(), 0.001);
		assertEquals(3, copy.getPower(), 0.001);
		assertEquals(Math.PI, copy.getYaw(), 0.001);
		// The tag holds maxLife as a float, 10.
		assertEquals(10f, tag.func_74760_g("maxLife"), 0.001);
		// The colorizer compound must be non-empty, so the caster's colour data is saved.
		assertFalse(tag.func_74775_l("colorizer").equals(new NBTTagCompound()));
		// Writing the copy gives a tag equal to the first, so every saved key survives the round
		// trip.
		assertEquals(tag, copy.func_189511_e(new NBTTagCompound()));
	}
}
