/*
 * Spawns an earth projectile from the ground. When field_72995_K is false, executeSpell derives a
 * floor position and direction from the focal point and optional wrapper, then range-checks them.
 * getEarthPosAndSpawnEntity finds the nearby earth block surface and range-checks it too. It also
 * reads the block state for client particles and offsets the spawn point. The eight-argument
 * spawnEntity builds the EntityEarthProjectile, passes it to func_72838_d and plays a sound; the
 * seven-argument override spawns nothing.
 */
package net.norvitra.psiaddon.common.spell.trick.specialized.earth;

import net.minecraft.block.state.IBlockState;
import net.minecraft.init.SoundEvents;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.norvitra.psiaddon.common.entity.EntityElementalProjectile;
import net.norvitra.psiaddon.common.entity.projectile.EntityEarthProjectile;
import net.norvitra.psiaddon.common.lib.LibSpecializations;
import net.norvitra.psiaddon.common.spell.trick.specialized.PieceTrickSpecializedProjectile;
import net.norvitra.psiaddon.common.spell.wrapper.VectorWrapper;
import net.norvitra.psiaddon.common.util.UBlock;
import net.norvitra.psiaddon.common.util.UVector;

import org.apache.commons.lang3.tuple.Pair;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.api.spell.SpellRuntimeException;

public class PieceTrickEarthProjectile extends PieceTrickSpecializedProjectile {

	public PieceTrickEarthProjectile(Spell spell) {
		super(spell, LibSpecializations.COST_EARTH, LibSpecializations.ITEM_EARTH);
	}

	@Override
	public void executeSpell(SpellContext context) throws SpellRuntimeException {
		// All work, including the range errors, happens only when the world's field_72995_K flag
		// is false.
		if (!context.caster.field_70170_p.field_72995_K) {
			Double powerVal = this.<Double>getParamValue(context, power);
			VectorWrapper vectorWrapperVal = this.<VectorWrapper>getParamValue(context, vectorWrapper);
			
			// Get "floor" focal position			
			Vector3 position = UVector.getFloorPosition(context.focalPoint, vectorWrapperVal);
			Vector3 direction = UVector.getDirection(context.focalPoint, vectorWrapperVal);
			
			// Check if focal position is within range 
			if (!context.isInRadius(position)) {
				// This checks the floor position; the earth position derived from it is checked
				// again later.
				throw new SpellRuntimeException("psi.spellerror.outsideradius");
			} else {
				getEarthPosAndSpawnEntity(context.caster.field_70170_p, position, 
						powerVal.floatValue(), direction, context);
			}
		}
	}

	private void getEarthPosAndSpawnEntity(World world, Vector3 position, float power,
			Vector3 directionVal, SpellContext context) throws SpellRuntimeException {
		// Get closest earth material position to surface
		Pair<Vector3, Vector3> blockSidePair = UBlock.getBlockSideOfMaterial(world, 
				position, UBlock.earthMaterials);
		
		// The key is the earth block and the value is a side vector. A null key aborts with
		// noearth.
		position = blockSidePair.getKey();
		if (position == null) {
			throw new SpellRuntimeException("psi.spellerror.noearth");
		} else if (!context.isInRadius(position)) {
			throw new SpellRuntimeException("psi.spellerror.outsideradius");
		} else {
			// Get block state to render particles on the client
			IBlockState blockState = context.caster.func_130014_f_()
					.func_180495_p(new BlockPos(position.toVec3D()));

			// Offset spawn position
			position.add(directionVal.x * 0.5D, 0.0D, directionVal.z * 0.5D);
			// Working on a copy leaves position without the extra offset. The spawn point sits 1.5
			// side vectors back from the half-step-shifted block, and the direction doubles as the
			// velocity.
			Vector3 spawnPosition = position.copy().add(blockSidePair.getValue().multiply(-1.5D));

			spawnEntity(context.caster.field_70170_p, spawnPosition.x, spawnPosition.y,
					spawnPosition.z, power, directionVal, blockState, context);
		}
	}

	/**
	 * Returns null without spawning; getEarthPosAndSpawnEntity uses the overload that carries the
	 * block state.
	 */
	@Override
	public EntityElementalProjectile spawnEntity(World world, double x, double y, double z,
			float power, Vector3 velocity, SpellContext context) {
		// Do nothing
		return null;
	}

	public EntityElementalProjectile spawnEntity(World world, double x, double y, double z,
			float power, Vector3 velocity, IBlockState blockState, SpellContext context) {
		
		// Repeats the flag check, so a direct call never spawns where field_72995_K is set.
		if (world.field_72995_K) {
			return null;
		}
		
		EntityEarthProjectile earthProjectile = new EntityEarthProjectile(world, x, y, z,
				velocity.toVec3D(), power, blockState, context.caster);
		// The caster is given to the constructor and set again here.
		earthProjectile.setCaster(context.caster);
		world.func_72838_d(earthProjectile);

		world.func_184148_a(null, x, y, z, SoundEvents.field_187571_bR,
				SoundCategory.NEUTRAL, 0.5F, 1.25F);

		return earthProjectile;
	}
}
