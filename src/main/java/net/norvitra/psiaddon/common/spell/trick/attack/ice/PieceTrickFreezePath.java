/*
 * Freezes a line of blocks in front of the caster, hurting and freezing entities along it, then
 * undoes the frozen blocks after a delay. executePath passes a per-position callback to plotPath,
 * which steps through positions every INTERVAL ms. For each position, the callback hits entities,
 * calls freezeBlock and spawns a particle. freezeBlock records every block it changes, with a
 * timestamp, in the placedBlocks map. removeBlocks then reads that same map from a repeating task
 * to revert those blocks. PieceTrickFreezeArea reuses the constants, freezeBlock and the removal
 * step.
 */
package net.norvitra.psiaddon.common.spell.trick.attack.ice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.minecraft.block.BlockSnow;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.init.Blocks;
import net.minecraft.init.MobEffects;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.DamageSource;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.world.World;
import net.norvitra.psiaddon.common.handler.SoundHandler;
import net.norvitra.psiaddon.common.lib.LibElements;
import net.norvitra.psiaddon.common.spell.trick.attack.PieceTrickElementalPath;
import net.norvitra.psiaddon.common.spell.trick.common.elementalblast.TrickIceBlast;
import net.norvitra.psiaddon.common.util.UBlock;
import net.norvitra.psiaddon.common.util.UEntity;
import net.norvitra.psiaddon.common.util.Updater;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.api.spell.SpellRuntimeException;
import vazkii.psi.common.Psi;

public class PieceTrickFreezePath extends PieceTrickElementalPath {

	public PieceTrickFreezePath(Spell spell) {
		super(spell, LibElements.COST_ICE, LibElements.ITEM_ICE);
	}

	/**
	 * Minimum milliseconds a placed block stays; removal adds a random 0 to 199 ms on top, since
	 * 1000 / 5 = 200 bounds the stagger.
	 */
	static final long BLOCK_EXIST_TIME = 1000L;
	/**
	 * Milliseconds between plotted positions, and also the tick period of the removal task.
	 */
	static final long INTERVAL = 80;
	/**
	 * Passed as the last argument to plotPath here and to plotArea in PieceTrickFreezeArea, so
	 * both tricks treat the same materials alike.
	 */
	static Material[] PASS_THROUGH_MATERIALS = {Material.field_151588_w, Material.field_151598_x, Material.field_151597_y, Material.field_151596_z, Material.field_151584_j};

	@Override
	public void executePath(SpellContext context, Vector3 location, Vector3 direction, double length, double diameter, double damageMultiplier)
			throws SpellRuntimeException {
		World world = context.caster.field_70170_p;

		// Entities are gathered once, before plotting, so every callback tests the same fixed
		// list. The area trick passes the caster here only when casterFocus is set.
		List<Entity> entities = UEntity.getAffectedEntitiesOnGround(world, location, length, context.caster);
		// Shared by every callback invocation of this cast, together with the entities list above.
		List<Entity> attackedEntities = new ArrayList<Entity>();

		List<Vector3> directionVectors = getDirectionVectors(direction, length, diameter);

		HashMap<BlockPos, Long> placedBlocks = new HashMap<>();
		// Taken before plotting starts, so removeBlocks acts on nothing until BLOCK_EXIST_TIME
		// after the cast began.
		long currentTime = System.currentTimeMillis();
		plotPath(world, location, directionVectors, length, INTERVAL,
				blockPos -> {
					damageEntities(entities, attackedEntities, blockPos, 1.0,
							entity -> {
								// With damageMultiplier 2 this gives 3.0 damage, a 160-tick potion
								// at amplifier 2 and an 8000 ms freeze. That is twice the
								// durations of the area trick, which uses factor 2.
								if (entity instanceof EntityLivingBase) {
									// Do some damage and activate status effects
									entity.func_70097_a(DamageSource.field_76377_j, (float) (1.5 * damageMultiplier));
									((EntityLivingBase) entity).func_70690_d(new PotionEffect(MobEffects.field_76421_d, (int) (damageMultiplier * 4 * 20), (int) damageMultiplier));
									// Freeze the living entity
									TrickIceBlast.addFreezeEffects((EntityLivingBase) entity, (long) (damageMultiplier * 4 * 1000));
								}
								entity.func_70066_B();
							});
					// Runs at every plotted position; unlike the area trick, the caster's own
					// position is not skipped.
					freezeBlock(world, blockPos, placedBlocks);

					// Particles jitter by up to half a block around the block's corner
					// coordinates; the extra 0.5 on Y keeps them between y and y + 1.
					double particleX = blockPos.func_177958_n() + PieceTrickElementalPath.rand.nextDouble() - 0.5D;
					double particleY = blockPos.func_177956_o() + 0.5D + PieceTrickElementalPath.rand.nextDouble() - 0.5D;
					double particleZ = blockPos.func_177952_p() + PieceTrickElementalPath.rand.nextDouble() - 0.5D;
					Psi.proxy.wispFX(world, particleX, particleY, particleZ, TrickIceBlast.r, TrickIceBlast.g, TrickIceBlast.b, 1, 0.05F);
				}, true, true, PASS_THROUGH_MATERIALS);

		if (!world.field_72995_K) {
			// Volume is 3 times the square root of length, for example 6.0 at length 4.
			world.func_184148_a(null, location.x, location.y, location.z, SoundHandler.ice, SoundCategory.BLOCKS, 3.0F * MathHelper.func_76133_a(length), 0.5F);
			world.func_184148_a(null, location.x, location.y, location.z, SoundHandler.wind, SoundCategory.BLOCKS, 3.0F * MathHelper.func_76133_a(length), 0.75F);
		}
		
		// Remove blocks
		PieceTrickFreezePath.removeBlocks(world, placedBlocks, currentTime, length,
				BLOCK_EXIST_TIME, INTERVAL);
	}

	/**
	 * Schedules one repeating task that runs every interval until its lifetime ends. On each run
	 * it reverts the recorded positions whose own timestamp, plus existenceTime and a random
	 * stagger, has passed. existenceTime must be at least 5, because the stagger bound
	 * existenceTime / 5 must be positive for nextInt.
	 */
	public static void removeBlocks(World world, HashMap<BlockPos, Long> placedBlocks, long placementTime, double length,
			long existenceTime, long interval) {
		// Task lifetime covers existence time plus one interval per block of length plus a margin,
		// for example 1000 + 80 * (3 + 2) + 500 = 1900 ms at length 3, so blocks placed late in the
		// plot can still expire.
		Updater.addRepeatingTask((long) (existenceTime + interval * (length + 2) + 500.0), interval,
				() -> {
					try {
						// Until the earliest possible expiry of the whole batch, each tick does
						// nothing.
						if (placementTime + existenceTime <= System.currentTimeMillis()) {
							for (BlockPos pos : placedBlocks.keySet()) {
								// Stagger fade out times for an organic vibe :)
								if (placedBlocks.get(pos) + existenceTime + PieceTrickElementalPath.rand.nextInt((int) (existenceTime / 5))
										<= System.currentTimeMillis()) {
									// Blocks of the two snow-like materials are removed. A block
									// of the first pass-through material is set back to
									// Blocks.field_150355_j, which is the block freezeBlock
									// replaced.
									if (UBlock.isMaterial(world, pos, Material.field_151597_y, Material.field_151596_z))
										world.func_175698_g(pos);
									else if (world.func_180495_p(pos).func_185904_a() == Material.field_151588_w) {
										world.func_175656_a(pos, Blocks.field_150355_j.func_176223_P());
									}
								}
							}
						}
					} catch (NullPointerException exc) {
						// Ignored
					}
				});
	}
	
	/**
	 * If the block below is Blocks.field_150355_j, it becomes Blocks.field_150432_aD and the
	 * position below is recorded. Otherwise, snow with a random layer value of 1 to 4 is placed at
	 * the location, unless one of the two materials is already there or setBlock fails. Recording
	 * the same position again overwrites its timestamp, which pushes its expiry later.
	 */
	public static void freezeBlock(World world, BlockPos location, HashMap<BlockPos, Long> placedBlocks) {
		boolean changed = false;
		BlockPos below = location.func_177977_b();
		IBlockState blockBelow = world.func_180495_p(below);
		// Checked first, so over such a block nothing is placed at the location itself.
		if (blockBelow.func_177230_c() == Blocks.field_150355_j) {
			world.func_175656_a(below, Blocks.field_150432_aD.func_176223_P());
			location = below;
			changed = true;
		} else if (!UBlock.isMaterial(world, location, Material.field_151597_y, Material.field_151596_z) && setBlock(world, location,
				true, Blocks.field_150431_aC.func_176223_P().func_177226_a(BlockSnow.field_176315_a, rand.nextInt(4) + 1))) {
			changed = true;
		}
		// Only positions this call changed are recorded, so removeBlocks reverts nothing that was
		// there before.
		if (changed)
			placedBlocks.put(location, System.currentTimeMillis());
	}

}
