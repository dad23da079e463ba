/*
 * Sends a tremor along a path through earth. It collects grounded entities within length of the
 * start, passing the caster to the lookup, snaps the start to a nearby earth-material block, and
 * walks plotPath over direction vectors built from direction, length and width. Each plotted block
 * runs the entity callback, spawns dust particles, plays a block sound every third block, and may
 * raise a falling block. One earthquake sound, scaled by width, length and multiplier, ends the
 * cast. spawnFallingBlock is a static helper also used by PieceTrickEarthLaunch.
 */
package net.norvitra.psiaddon.common.spell.trick.attack.earth;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityFallingBlock;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.world.World;
import net.norvitra.psiaddon.common.handler.SoundHandler;
import net.norvitra.psiaddon.common.lib.LibElements;
import net.norvitra.psiaddon.common.spell.trick.attack.PieceTrickElementalPath;
import net.norvitra.psiaddon.common.util.UBlock;
import net.norvitra.psiaddon.common.util.UEntity;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.api.spell.SpellRuntimeException;

public class PieceTrickEarthTremor extends PieceTrickElementalPath {
	
	/**
	 * Handed to plotPath as its step interval.
	 */
	public static final long INTERVAL = 150;

	public PieceTrickEarthTremor(Spell spell) {
		super(spell, LibElements.COST_EARTH, LibElements.ITEM_EARTH);
	}

	@Override
	public void executePath(SpellContext context, Vector3 position, Vector3 direction, double length,
			double width, double damageMultiplier) throws SpellRuntimeException {

		World world = context.caster.field_70170_p;
		// Entities are gathered around the requested position before snapping, with length as the
		// search reach.
		List<Entity> affectedEntities = UEntity.getAffectedEntitiesOnGround(world, position, length, context.caster);
		List<Entity> damagedEntities = new ArrayList<Entity>();

		// A null result means no earth block was found, and the cast fails.
		position = UBlock.getClosestBlockOfMaterial(world, position, 2, UBlock.earthMaterials);

		if (position == null) {
			throw new SpellRuntimeException("psi.spellerror.noearth");
		}
		
		position.y++; //Adjust up to scan for any entities that may be on top position

		
		List<Vector3> directionVectors = getDirectionVectors(direction, length, width);
		
		int [] counter = new int [1];
		
		plotPath(world, position, directionVectors, length, INTERVAL, (blockPos) -> {

			// Each handled entity is added to damagedEntities, which is handed back to
			// damageEntities; unlike Launch, falling blocks are pushed too.
			damageEntities(affectedEntities, damagedEntities, blockPos, 2.0, entity -> {
				if (entity instanceof EntityLivingBase) {
					// Damage is sqrt(multiplier)*3, so a multiplier of 4 gives 6.
					entity.func_70097_a(DamageSource.field_76377_j, (float) Math.sqrt(damageMultiplier) * 3.0F);
				}
				entity.func_70024_g(0, MathHelper.func_76133_a(damageMultiplier) * 0.5, 0);
				damagedEntities.add(entity);
			});

			// The state is taken at the func_177977_b offset of blockPos, the same offset later
			// used for the falling block, so particles and sound match that block.
			IBlockState blockState = world.func_180495_p(blockPos.func_177977_b());
			PieceTrickEarthLaunch.spawnParticles(world, blockPos, blockState);

			// A sound plays on blocks 0, 3, 6 and so on.
			if (counter[0] % 3 == 0) {
				
				world.func_184134_a(blockPos.func_177958_n(), blockPos.func_177956_o(), blockPos.func_177952_p(),
						blockState.func_177230_c().getSoundType(blockState, world, blockPos, null).func_185845_c(),
						SoundCategory.BLOCKS, MathHelper.func_76133_a(damageMultiplier) * 0.5F,
						0.25F, true);
			}
			
			// No falling block is raised when blockPos equals the caster's func_180425_c position.
			if (!context.caster.func_180425_c().equals(blockPos)) {

				blockPos = blockPos.func_177977_b();
				spawnFallingBlock(world, blockPos, affectedEntities);
			}
			counter[0]++;
		}, true, false);

		// Width 3, length 5 and multiplier 4 make the func_76133_a argument 1 × 1 × 4 = 4, and the
		// result is then doubled.
		world.func_184134_a(position.x, position.y, position.z, SoundHandler.earthquakeShort,
				SoundCategory.BLOCKS, MathHelper.func_76133_a((width/3) * (length / 5) * damageMultiplier) * 2.0F, 0.75F, true);

	}

	public static void spawnFallingBlock(World world, BlockPos blockPos, List<Entity> affectedEntities) {

		IBlockState blockState = world.func_180495_p(blockPos);
		
		// Returns early if a falling block already in affectedEntities sits at blockPos or at its
		// func_177984_a neighbour, so a second one is not stacked on the same spot.
		for (Entity entity : affectedEntities) {
			if (entity instanceof EntityFallingBlock) {
				if (entity.func_180425_c().equals(blockPos) || entity.func_180425_c().equals(blockPos.func_177984_a())) {
					return;
				}
			}
		}

		// Raising also requires field_72995_K to be unset, the block to be earth material, the
		// func_177977_b neighbour to report a solid UP side, and the func_177984_a neighbour not
		// to report a solid DOWN side.
		if (!world.field_72995_K && UBlock.isMaterial(world, blockPos, UBlock.earthMaterials)
				&& world.func_180495_p(blockPos.func_177977_b()).isSideSolid(world, blockPos.func_177977_b(), EnumFacing.UP)
				&& !world.func_180495_p(blockPos.func_177984_a()).isSideSolid(world, blockPos.func_177984_a(), EnumFacing.DOWN)) {

			// The falling block starts at the block's horizontal centre, 0.75 above its base, with
			// the state read at the start.
			EntityFallingBlock fallingBlock = new EntityFallingBlock(world, 
					blockPos.func_177958_n() + 0.5, blockPos.func_177956_o() + 0.75, blockPos.func_177952_p() + 0.5, blockState);
			world.func_72838_d(fallingBlock);
		}
	}
}
