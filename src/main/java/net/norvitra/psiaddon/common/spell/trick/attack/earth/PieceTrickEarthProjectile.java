/*
 * Raises an earth projectile out of the ground. It resolves a floor position and direction from
 * the focal point and an optional vector wrapper, then checks that position against the spell
 * radius. Next it finds an earth-material block side and spawns an EntityEarthProjectile just off
 * that side, carrying the block's state. The inherited spawnEntity without a block state is
 * overridden to return null, so the overload taking the block state does the work. Nothing happens
 * when the caster's world has its field_72995_K flag set.
 */
package net.norvitra.psiaddon.common.spell.trick.attack.earth;

import net.minecraft.block.state.IBlockState;
import net.minecraft.init.SoundEvents;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.norvitra.psiaddon.common.entity.EntityElementalProjectile;
import net.norvitra.psiaddon.common.entity.projectile.EntityEarthProjectile;
import net.norvitra.psiaddon.common.lib.LibElements;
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
		super(spell, LibElements.COST_EARTH, LibElements.ITEM_EARTH);
	}

	@Override
	public void executeSpell(SpellContext context) throws SpellRuntimeException {
		if (context.caster.field_70170_p.field_72995_K)
			return;

		Double powerVal = this.getParamValue(context, power);
		VectorWrapper vectorWrapperVal = this.getParamValue(context, vectorWrapper);

		// Both values derive from the focal point; a wrapper, when present, is passed in alongside
		// it.
		Vector3 position = UVector.getFloorPosition(context.focalPoint, vectorWrapperVal);
		Vector3 direction = UVector.getDirection(context.focalPoint, vectorWrapperVal);

		// Range is checked twice: here on the requested floor position, and again after snapping
		// to the earth block, which may lie elsewhere.
		if (!context.isInRadius(position)) {
			throw new SpellRuntimeException(SpellRuntimeException.OUTSIDE_RADIUS);
		}

		getEarthPosAndSpawnEntity(context.caster.field_70170_p, position,
				powerVal.floatValue(), direction, context);

	}

	private void getEarthPosAndSpawnEntity(World world, Vector3 position, float power,
			Vector3 directionVal, SpellContext context) throws SpellRuntimeException {

		// The pair's key is the earth block found and its value the side vector used for the spawn
		// offset; a null key fails the cast.
		Pair<Vector3, Vector3> blockSidePair = UBlock.getBlockSideOfMaterial(world, position, UBlock.earthMaterials);
		position = blockSidePair.getKey();

		if (position == null) {
			throw new SpellRuntimeException("psi.spellerror.noearth");
		}

		if (!context.isInRadius(position)) {
			throw new SpellRuntimeException(SpellRuntimeException.OUTSIDE_RADIUS);
		}

		// The state is read at the earth block, so the projectile carries the block it was raised
		// from.
		IBlockState blockState = context.caster.func_130014_f_().func_180495_p(new BlockPos(position.toVec3D()));
		position.add(directionVal.x * 0.5, 0, directionVal.z * 0.5);
		// The spawn point is a copy pushed 1.5 units against the side vector, so the earth block's
		// position itself is not shifted by this step.
		Vector3 spawnPosition = position.copy().add(blockSidePair.getValue().multiply(-1.5));

		spawnEntity(context.caster.field_70170_p, spawnPosition.x, spawnPosition.y, spawnPosition.z, power, directionVal,
				blockState, context);
	}

	/**
	 * Returns null; the block-state overload below does the spawning.
	 */
	@Override
	public EntityElementalProjectile spawnEntity(World world, double x, double y, double z, float power,
			Vector3 velocity, SpellContext context) {
		return null;
	}
	
	public EntityElementalProjectile spawnEntity(World world, double x, double y, double z, float power,
			Vector3 velocity, IBlockState blockState, SpellContext context) {
		// Returns null without spawning when the flag is set, the same check executeSpell makes.
		if (world.field_72995_K) {
			return null;
		}

		EntityEarthProjectile earthProjectile = new EntityEarthProjectile(world, x, y, z, velocity.toVec3D(), power,
				blockState, context.caster);
		// The caster is set again after also being passed to the constructor.
		earthProjectile.setCaster(context.caster);
		world.func_72838_d(earthProjectile);
		world.func_184148_a(null, x, y, z, SoundEvents.field_187571_bR, SoundCategory.NEUTRAL, 0.5F, 1.25F);
		return earthProjectile;
	}
}
