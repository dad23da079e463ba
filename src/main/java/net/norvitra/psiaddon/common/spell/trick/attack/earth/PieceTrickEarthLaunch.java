/*
 * Launches entities upward from an earth area. It finds an earth-material block near the focal
 * point, collects grounded entities around it, and walks plotArea over direction vectors built
 * from the radius. Each plotted block runs the entity callback, spawns dust particles and periodic
 * sounds from the block state there, and may raise a falling block through
 * PieceTrickEarthTremor.spawnFallingBlock. One earthquake sound, scaled by multiplier and radius,
 * ends the cast. spawnParticles is shared with PieceTrickEarthTremor.
 */
package net.norvitra.psiaddon.common.spell.trick.attack.earth;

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
import net.norvitra.psiaddon.common.lib.LibElements;
import net.norvitra.psiaddon.common.spell.trick.attack.PieceTrickElementalAreaBlock;
import net.norvitra.psiaddon.common.util.UBlock;
import net.norvitra.psiaddon.common.util.UEntity;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.api.spell.SpellRuntimeException;

public class PieceTrickEarthLaunch extends PieceTrickElementalAreaBlock {

	public PieceTrickEarthLaunch(Spell spell) {
		super(spell, LibElements.COST_EARTH, LibElements.ITEM_EARTH);
	}

	@Override
	public void executeAreaBlock(SpellContext context, Vector3 position, double radius, double damageMultiplier,
			boolean casterFocus) throws SpellRuntimeException {

		World world = context.caster.field_70170_p;
		// The point is lowered by one before the earth search and raised by one after it, so the
		// search starts a block under the given position while the entity scan and plotting start
		// one above the block found.
		position.y--;
		position = UBlock.getClosestBlockOfMaterial(world, position, 2, UBlock.earthMaterials);

		if (position == null) {
			throw new SpellRuntimeException("psi.spellerror.noearth");
		}
		
		position.y++;
		// When casterFocus is set the caster is passed to the lookup, otherwise null is.
		List<Entity> affectedEntities = UEntity.getAffectedEntitiesOnGround(world, position, radius, 
				casterFocus ? context.caster : null);
		List<Entity> damagedEntities = new ArrayList<Entity>();

		List<Vector3> directionVectors = getDirectionVectors(radius);
		
		// A single-element array lets the lambda count plotted blocks, since a plain local cannot
		// be changed inside it.
		int[] counter = new int[1];

		plotArea(world, position, directionVectors, radius, 150, (blockPos) -> {

			// Every entity reaching this callback is added to damagedEntities, which is handed
			// back to damageEntities; falling blocks are recorded there but neither damaged nor
			// pushed.
			damageEntities(affectedEntities, damagedEntities, blockPos, 2.0, entity -> {
				if (!(entity instanceof EntityFallingBlock)) {
					if (entity instanceof EntityLivingBase) {
						// Damage is sqrt(multiplier)*2, so a multiplier of 4 gives 4.
						entity.func_70097_a(DamageSource.field_76377_j, (float) Math.sqrt(damageMultiplier) * 2.0F);
					}
					// The push is vertical only, scaled by func_76133_a of the multiplier times
					// 0.4.
					entity.func_70024_g(0, MathHelper.func_76133_a(damageMultiplier) * 0.4, 0);
				}
				damagedEntities.add(entity);
			});

			IBlockState blockState = world.func_180495_p(blockPos.func_177977_b());
			spawnParticles(world, blockPos, blockState);

			// A sound plays only on blocks 0, 6, 12 and so on, which limits sound calls over a
			// large area.
			if (counter[0] % 6 == 0) {

				world.func_184134_a(blockPos.func_177958_n(), blockPos.func_177956_o(), blockPos.func_177952_p(),
						blockState.func_177230_c().getSoundType(blockState, world, blockPos, null).func_185845_c(),
						SoundCategory.BLOCKS, MathHelper.func_76133_a(damageMultiplier) * 0.5F, 0.25F, true);
			}

			// No falling block is raised when blockPos equals the caster's func_180425_c position.
			if (!context.caster.func_180425_c().equals(blockPos)) {

				blockPos = blockPos.func_177977_b();
				PieceTrickEarthTremor.spawnFallingBlock(world, blockPos, affectedEntities);
			}
			counter[0]++;
		}, true, false);

		// The volume is func_76133_a of the multiplier times radius/5, then times 4.
		world.func_184134_a(position.x, position.y, position.z, SoundHandler.earthquake,
				SoundCategory.BLOCKS, MathHelper.func_76133_a(damageMultiplier * (radius / 5)) * 4.0F, 0.75F, true);

	}

	/**
	 * Spawns fifteen BLOCK_DUST particles at random points inside the unit cube at blockPos, each
	 * with an upward speed of 0.1 and the given state's id.
	 */
	public static void spawnParticles(World world, BlockPos blockPos, IBlockState blockState) {
		for (int i = 0; i < 15; i++) {
			double x = blockPos.func_177958_n() + rand.nextDouble();
			double y = blockPos.func_177956_o() + rand.nextDouble();
			double z = blockPos.func_177952_p() + rand.nextDouble();
			world.func_175688_a(EnumParticleTypes.BLOCK_DUST, x, y, z, 0, 0.1, 0,
					Block.func_176210_f(blockState));
		}
	}
}
