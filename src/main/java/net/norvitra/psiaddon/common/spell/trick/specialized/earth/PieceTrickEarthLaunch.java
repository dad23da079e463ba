/*
 * Applies an area effect around earth material. executeAreaBlock snaps the position to a nearby
 * earth block. It then hands plotArea a callback that runs for each block it visits. The callback
 * affects entities on the ground there, spawns dust particles and passes the block below to
 * PieceTrickEarthTremor.spawnFallingBlock. After plotArea is called, one sound plays whose volume
 * grows with the multiplier and radius.
 */
package net.norvitra.psiaddon.common.spell.trick.specialized.earth;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityFallingBlock;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.world.World;
import net.norvitra.psiaddon.common.handler.SoundHandler;
import net.norvitra.psiaddon.common.lib.LibSpecializations;
import net.norvitra.psiaddon.common.spell.trick.specialized.PieceTrickSpecializedAreaBlock;
import net.norvitra.psiaddon.common.util.UBlock;
import net.norvitra.psiaddon.common.util.UEntity;
import net.norvitra.psiaddon.common.util.UMath;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.api.spell.SpellRuntimeException;

public class PieceTrickEarthLaunch extends PieceTrickSpecializedAreaBlock {

	public PieceTrickEarthLaunch(Spell spell) {
		super(spell, LibSpecializations.COST_EARTH, LibSpecializations.ITEM_EARTH);
	}

	@Override
	public void executeAreaBlock(SpellContext context, Vector3 position, double radius, double damageMultiplier,
								 boolean casterFocus) throws SpellRuntimeException {
		World world = context.caster.field_70170_p;

		// Shift position down by a block
		position.y -= 1.0D;

		// Get closest block of earth
		position = UBlock.getClosestBlockOfMaterial(world, position, 2, UBlock.earthMaterials);
		// The search starts one unit below the given position, which lowers the caller's own
		// vector because y is changed in place. Null means no earth material was found.
		if (position == null) {
			throw new SpellRuntimeException("psi.spellerror.noearth");
		}

		// Moves back up one unit so the centre sits on top of the earth block found below.
		position.y += 1.0D;

		// The caster is passed to the lookup only when casterFocus is set, otherwise null.
		// damagedEntities collects each entity handled by the callback.
		List<Entity> affectedEntities = UEntity.getAffectedEntitiesOnGround(world, position, radius,
				casterFocus ? context.caster : null);
		List<Entity> damagedEntities = new ArrayList();
		List<Vector3> directionVectors = getDirectionVectors(radius);

		// A one-element array lets the lambda increment a count of visited blocks.
		int[] counter = new int[] { 0 };

		plotArea(world, position, directionVectors, radius, 150L, (blockPos) -> {
			// Damage entities touching the affected blocks
			damageEntities(affectedEntities, damagedEntities, blockPos, 2.0D, (entity) -> {
				// Falling blocks are skipped. Other entities get (0, func_76133_a(multiplier) *
				// 0.4, 0) passed to func_70024_g. Living ones also take sqrt(multiplier) * 2
				// damage, e.g. 4.0 for a multiplier of 4. Every handled entity is added to
				// damagedEntities.
				if (!(entity instanceof EntityFallingBlock)) {
					if (entity instanceof EntityLivingBase) {
						entity.func_70097_a(DamageSource.field_76377_j, (float) Math.sqrt(damageMultiplier) * 2.0F);
					}
					entity.func_70024_g(0.0D, MathHelper.func_76133_a(damageMultiplier) * 0.4D, 0.0D);
				}
				damagedEntities.add(entity);
			});

			// Get block
			IBlockState blockState = world.func_180495_p(blockPos.func_177977_b());

			// Spawn particles
			spawnParticles(world, blockPos, blockState);

			// Spawn falling block
			if (!context.caster.func_180425_c().equals(blockPos)) {
				// Skipped at the caster's func_180425_c position; otherwise the block one below
				// the visited position is handed on.
				blockPos = blockPos.func_177977_b();
				// Spawn falling block
				PieceTrickEarthTremor.spawnFallingBlock(world, blockPos,
						affectedEntities);
			}

			counter[0]++;

		}, true, false);

		// Volume is func_76133_a of multiplier times radius/5, scaled by 4; pitch is 0.75.
		world.func_184134_a(position.x, position.y, position.z,
				SoundHandler.earthquake, SoundCategory.BLOCKS,
				MathHelper.func_76133_a(damageMultiplier * (radius / 5)) * 4.0F,
				0.75F, true);
	}
	
	public static void spawnParticles(World world, BlockPos blockPos, IBlockState blockState) {
		// Fifteen dust particles at random points inside the block's unit cube, with 0.1 vertical
		// motion, using the block state's id.
		for (int i = 0; i < 15; i++) {
			double x = blockPos.func_177958_n() + UMath.rand.nextDouble();
			double y = blockPos.func_177956_o() + UMath.rand.nextDouble();
			double z = blockPos.func_177952_p() + UMath.rand.nextDouble();

			world.func_175688_a(EnumParticleTypes.BLOCK_DUST, x, y, z, 0.0D, 0.1D, 0.0D,
					new int[] { Block.func_176210_f(blockState) });
		}
	}
	
}
