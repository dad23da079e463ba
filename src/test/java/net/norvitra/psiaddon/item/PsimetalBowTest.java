/*
 * Tests the psimetal bow through the server harness: what one draw and release does, what it fires
 * depending on the bullet in its selected socket, its sockets and tooltip, mending from psi, and
 * its repair material and recipe. setUp gives each test a fresh bow in hotbar slot 1, selected,
 * with slot 0 left to the CAD. A draw calls the item's right-click method, ticks the harness while
 * the bow is held, then calls func_184597_cx to release, as drawAndRelease does. The spells come
 * from freezeAt: each one freezes a single water block, and waterFloor lays water for it to
 * freeze. ice() then finds where the spell landed.
 */
package net.norvitra.psiaddon.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.client.resources.I18n;
import net.minecraft.entity.Entity;
import net.minecraft.entity.projectile.EntityArrow;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.fml.relauncher.Side;
import net.norvitra.psiaddon.Harness;
import net.norvitra.psiaddon.common.entity.EntitySpellArrow;
import net.norvitra.psiaddon.common.item.ItemPsimetalBow;
import net.norvitra.psiaddon.common.item.ModItems;
import org.junit.Before;
import org.junit.Test;
import vazkii.arl.recipe.RecipeHandler;
import vazkii.psi.api.spell.EnumSpellStat;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellParam;
import vazkii.psi.common.core.handler.PlayerDataHandler;
import vazkii.psi.common.item.ItemSpellBullet;

public class PsimetalBowTest {

	private ItemPsimetalBow item;
	private ItemStack bow;
	/**
	 * The player's psi data; tests read it just before release and again after, so the difference
	 * is the spell's cost.
	 */
	private PlayerDataHandler.PlayerData data;

	@Before
	public void setUp() {
		Harness.start(Side.SERVER);
		item = ModItems.PSIMETAL_BOW;
		// A new stack each test, so damage, sockets and the selected slot start fresh.
		bow = new ItemStack(item);
		// The bow in the selected hotbar slot 1, the CAD stays in slot 0; a survival player.
		Harness.player.field_71071_by.field_70462_a.set(1, bow);
		Harness.player.field_71071_by.field_70461_c = 1;
		data = PlayerDataHandler.get(Harness.player);
	}

	/** Right-click, hold for the ticks given, let go: as the host drives a bow. */
	private EnumActionResult drawAndRelease(int ticks) {
		// The result type is read from the right-click that starts the draw; the caller checks
		// FAIL or SUCCESS.
		EnumActionResult result = item.func_77659_a(Harness.world, Harness.player, EnumHand.MAIN_HAND).getType();
		Harness.tick(ticks);
		// The shot or cast happens at this release.
		Harness.player.func_184597_cx();
		return result;
	}

	private List<EntityArrow> arrows() {
		List<EntityArrow> list = new ArrayList<>();
		// Counts only arrows that are still live, so arrows whose field_70128_L is set are left
		// out.
		for (Entity e : Harness.world.getEntities())
			if (e instanceof EntityArrow && !e.field_70128_L)
				list.add((EntityArrow) e);
		return list;
	}

	/** Freezes the water block at the position of the entity the selector gives (caster or focal point). */
	private static Spell freezeAt(String selector) {
		// Selector at (4, 2) feeds the position operator at (4, 3) from TOP, which feeds the
		// freeze trick at (4, 4) from TOP; the time, 100, comes from (5, 4) on the RIGHT.
		Spell s = new Spell("frost");
		Harness.piece(s, 4, 2, selector);
		Harness.piece(s, 4, 3, "operatorEntityPosition", "psi.spellparam.target", SpellParam.Side.TOP);
		Harness.number(s, 5, 4, 100);
		Harness.piece(s, 4, 4, "trickFreezeBlock", "psi.spellparam.position", SpellParam.Side.TOP, "psi.spellparam.time", SpellParam.Side.RIGHT);
		return s;
	}

	private static void waterFloor() {
		// A 33 x 33 sheet of water at y 1 around the origin, so whatever spot the cast lands on is
		// water that can freeze.
		for (int x = -16; x <= 16; x++)
			for (int z = -16; z <= 16; z++)
				Harness.world.func_175656_a(new BlockPos(x, 1, z), Blocks.field_150355_j.func_176223_P());
	}

	@Test
	public void survivalPlayerWithoutCadShootsPlainArrowAndWearsBow() {
		// Empties slot 0, so no CAD is in the inventory.
		Harness.player.field_71071_by.field_70462_a.set(0, ItemStack.field_190927_a);
		// No arrows, no CAD: the draw is refused.
		assertEquals(EnumActionResult.FAIL, item.func_77659_a(Harness.world, Harness.player, EnumHand.MAIN_HAND).getType());
		// func_184587_cr stays false after the refused right-click.
		assertFalse(Harness.player.func_184587_cr());

		Harness.player.field_71071_by.field_70462_a.set(5, new ItemStack(Items.field_151032_g, 4));
		assertEquals(EnumActionResult.SUCCESS, drawAndRelease(20));
		List<EntityArrow> shot = arrows();
		assertEquals(1, shot.size());
		EntityArrow arrow = shot.get(0);
		assertFalse(arrow instanceof EntitySpellArrow);
		// The shooter is recorded as the arrow's owner.
		assertSame(Harness.player, arrow.field_70250_c);
		// Full draw: speed 3 along the player's look (yaw 0 = +z).
		assertEquals(3.0, arrow.field_70179_y, 0.2);
		double z = arrow.field_70161_v;
		Harness.tick(2);
		// Two more ticks move it more than 4 blocks along z, which fits a speed near 3 per tick.
		assertTrue(arrow.field_70161_v > z + 4);
		// Each shot adds one point of damage to the bow.
		assertEquals(1, bow.func_77952_i());
		// One arrow is used up; the bow stays.
		assertEquals(3, Harness.player.field_71071_by.field_70462_a.get(5).func_190916_E());
		assertEquals(1, bow.func_190916_E());
	}

	@Test
	public void spellBulletInSelectedSocketFiresSpellArrowThatCastsWhereItHits() throws Exception {
		waterFloor();
		Spell spell = freezeAt("selectorFocalPoint");
		// A projectile bullet (metadata 3) in the ninth socket, selected.
		ItemStack bullet = ItemSpellBullet.make(spell, 2);
		// make with type 2 gives damage 3; the item damage is the type plus one, as the later test
		// checks for BASIC and LOOP.
		assertEquals(3, bullet.func_77952_i());
		// Socket 8 is the ninth and last usable socket, and selecting it makes it the bullet the
		// bow fires.
		item.setBulletInSocket(bow, 8, bullet);
		item.setSelectedSlot(bow, 8);
		Harness.player.field_70125_A = 45;

		// The spell arrow needs an arrow: with none the draw is refused, CAD or not.
		assertEquals(EnumActionResult.FAIL, item.func_77659_a(Harness.world, Harness.player, EnumHand.MAIN_HAND).getType());
		Harness.player.field_71071_by.field_70462_a.set(5, new ItemStack(Items.field_151032_g, 4));
		assertEquals(EnumActionResult.SUCCESS, item.func_77659_a(Harness.world, Harness.player, EnumHand.MAIN_HAND).getType());
		Harness.tick(20);
		// Read just before release, so no regeneration comes between the two readings.
		int before = data.getAvailablePsi();
		Harness.player.func_184597_cx();
		// The psi paid at release equals the compiled spell's COST stat.
		assertEquals(before - spell.compile().metadata.stats.get(EnumSpellStat.COST), data.getAvailablePsi());
		List<EntityArrow> shot = arrows();
		assertEquals(1, shot.size());
		EntitySpellArrow arrow = (EntitySpellArrow) shot.get(0);
		assertEquals(1, bow.func_77952_i());
		// Nothing is cast at release: the spell waits for the hit.
		assertTrue(ice().isEmpty());

		Harness.tick(5);
		// The arrow is its own context's focal point, so selectorFocalPoint in the spell resolves
		// to the arrow.
		assertSame(arrow, arrow.context.focalPoint);
		BlockPos hit = new BlockPos(arrow.field_70165_t, arrow.field_70163_u, arrow.field_70161_v);
		// It landed in the water layer at y 1, away from z 0, where the player stands.
		assertEquals(1, hit.func_177956_o());
		assertTrue(Math.abs(hit.func_177952_p()) > 0);
		List<BlockPos> frozen = ice();
		assertEquals(1, frozen.size());
		// Exactly one block froze, and it is the one the arrow hit.
		assertEquals(hit, frozen.get(0));
	}

	private static List<BlockPos> ice() {
		// Scans every stored block of the harness world and returns the positions holding
		// field_150432_aD.
		return Harness.world.getBlocks().entrySet().stream().filter(e -> e.getValue().func_177230_c() == Blocks.field_150432_aD)
				.map(e -> e.getKey()).collect(Collectors.toList());
	}

	@Test
	public void basicAndLoopBulletsAreCastAtOnceFromTheCad() throws Exception {
		waterFloor();
		Spell spell = freezeAt("selectorCaster");
		// Compiled once; the same cost is expected for both bullet types.
		int cost = spell.compile().metadata.stats.get(EnumSpellStat.COST);
		BlockPos feet = new BlockPos(0, 1, 0);
		for (int type : new int[] { ItemSpellBullet.BASIC, ItemSpellBullet.LOOP }) {
			// Refilled each pass, since the previous pass froze this block.
			Harness.world.func_175656_a(feet, Blocks.field_150355_j.func_176223_P());
			ItemStack bullet = ItemSpellBullet.make(spell, type);
			assertEquals(type + 1, bullet.func_77952_i());
			// Socket 0 is replaced on each pass, so only the current bullet type is in the bow.
			item.setBulletInSocket(bow, 0, bullet);
			assertEquals(EnumActionResult.SUCCESS, item.func_77659_a(Harness.world, Harness.player, EnumHand.MAIN_HAND).getType());
			Harness.tick(20);
			int before = data.getAvailablePsi();
			Harness.player.func_184597_cx();
			// selectorCaster makes the freeze land on the player's own block, (0, 1, 0).
			assertSame(Blocks.field_150432_aD, Harness.world.func_180495_p(feet).func_177230_c());
			assertEquals(before - cost, data.getAvailablePsi());
			// No arrow, no wear.
			assertTrue(arrows().isEmpty());
			assertEquals(0, bow.func_77952_i());
			// A loop bullet is cast once and does not leave loopcasting on.
			assertFalse(data.loopcasting);
		}
	}

	@Test
	public void nineSocketsAndTooltipNamesTheSelectedSpell() {
		// Sockets 0 to 8 are usable and 9 is not, while the radial menu shows one more slot, up to
		// 9.
		assertTrue(item.isSocketSlotAvailable(bow, 8));
		assertFalse(item.isSocketSlotAvailable(bow, 9));
		assertTrue(item.showSlotInRadialMenu(bow, 9));
		assertFalse(item.showSlotInRadialMenu(bow, 10));

		item.setBulletInSocket(bow, 7, ItemSpellBullet.make(new Spell("Seven")));
		item.setBulletInSocket(bow, 8, ItemSpellBullet.make(new Spell("Eight")));
		// Gives the tooltip a format and a "None" word; the finally block empties the shared table
		// again for the other tests.
		I18n.LANG.put("psimisc.spellSelected", "Spell Selected: %s");
		I18n.LANG.put("psimisc.none", "None");
		try {
			List<String> tooltip = new ArrayList<>();
			item.func_77624_a(bow, Harness.world, tooltip, null);
			// Bullets sit in sockets 7 and 8, but neither is selected, so the tooltip shows None.
			assertEquals("[Spell Selected: None]", tooltip.toString());
			item.setSelectedSlot(bow, 8);
			tooltip.clear();
			item.func_77624_a(bow, Harness.world, tooltip, null);
			assertEquals("[Spell Selected: Eight]", tooltip.toString());
		} finally {
			I18n.LANG.clear();
		}
	}

	@Test
	public void damagedBowNotHeldMendsFromPsiEveryEightyTicks() {
		// Selecting the CAD slot means the bow is carried but not held.
		Harness.player.field_71071_by.field_70461_c = 0;
		bow.func_77964_b(3);
		Harness.tick(1);
		// The first tick mends one point, 3 to 2, and psi then reads 4400.
		assertEquals(2, bow.func_77952_i());
		assertEquals(4400, data.getAvailablePsi());
		Harness.tick(79);
		// 79 more ticks bring no change; the 80th mends the next point, 2 to 1.
		assertEquals(2, bow.func_77952_i());
		Harness.tick(1);
		assertEquals(1, bow.func_77952_i());

		// Held: no mending.
		Harness.player.field_71071_by.field_70461_c = 1;
		// 161 ticks cover two 80-tick periods, yet a held bow does not mend.
		Harness.tick(161);
		assertEquals(1, bow.func_77952_i());

		// Not held, but psi at half or below: no mending either.
		Harness.player.field_71071_by.field_70461_c = 0;
		// 2500 is exactly half. The long regenCooldown stops regeneration, so an unchanged 2500
		// proves that no psi was drawn.
		data.availablePsi = 2500;
		data.regenCooldown = 1000;
		Harness.tick(161);
		assertEquals(1, bow.func_77952_i());
		assertEquals(2500, data.getAvailablePsi());
	}

	@Test
	public void psiMaterialRepairsAndRecipeMakesTheBow() {
		// Psi material with metadata 1 repairs the bow; metadata 0 and plain arrows do not.
		assertTrue(item.func_82789_a(bow, new ItemStack(vazkii.psi.common.item.base.ModItems.material, 1, 1)));
		assertFalse(item.func_82789_a(bow, new ItemStack(vazkii.psi.common.item.base.ModItems.material, 1, 0)));
		assertFalse(item.func_82789_a(bow, new ItemStack(Items.field_151032_g)));

		// The bow's recipe is expected to be the first one registered.
		RecipeHandler.ShapedRecipe recipe = RecipeHandler.recipes.get(0);
		assertSame(item, recipe.output.func_77973_b());
		assertEquals(1, recipe.output.func_190916_E());
	}
}
