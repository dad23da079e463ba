/*
 * Air ball projectile trick: spawnEntity builds an EntityAirBall from the spawn point, direction,
 * power and caster, adds it to the world, plays the wind sound and returns the entity to the
 * inherited projectile logic.
 */
package net.norvitra.psiaddon.common.spell.trick.specialized.air;

import net.minecraft.util.SoundCategory;
import net.minecraft.world.World;
import net.norvitra.psiaddon.common.entity.EntityElementalProjectile;
import net.norvitra.psiaddon.common.entity.projectile.EntityAirBall;
import net.norvitra.psiaddon.common.handler.SoundHandler;
import net.norvitra.psiaddon.common.lib.LibSpecializations;
import net.norvitra.psiaddon.common.spell.trick.specialized.PieceTrickSpecializedProjectile;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellContext;

public class PieceTrickAirBall extends PieceTrickSpecializedProjectile {

	public PieceTrickAirBall(Spell spell) {
		super(spell, LibSpecializations.COST_AIR, LibSpecializations.ITEM_AIR);
	}

	@Override
	public EntityElementalProjectile spawnEntity(World world, double x, double y, double z, float power, Vector3 direction, SpellContext context) {
		// When world.field_72995_K is set, nothing is spawned and null is returned, so the ball is
		// created only while that flag is clear.
		if (world.field_72995_K)
			return null;

		EntityAirBall airBall = new EntityAirBall(world, x, y, z, direction.toVec3D(), power, context.caster);
		airBall.setCaster(context.caster);
		world.func_72838_d(airBall);
		world.func_184148_a(null, x, y, z, SoundHandler.wind, SoundCategory.NEUTRAL, 1F, 1F);
		return airBall;
	}

}
