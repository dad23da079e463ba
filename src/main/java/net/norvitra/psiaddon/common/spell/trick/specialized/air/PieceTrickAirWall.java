/*
 * Air wall trick: buildWall spawns one EntityAirWall at the given position and yaw, with the
 * requested height, width, length and power.
 */
package net.norvitra.psiaddon.common.spell.trick.specialized.air;

import net.minecraft.world.World;
import net.norvitra.psiaddon.common.entity.wall.EntityAirWall;
import net.norvitra.psiaddon.common.lib.LibSpecializations;
import net.norvitra.psiaddon.common.spell.trick.specialized.PieceTrickSpecializedWallDamage;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellContext;

public class PieceTrickAirWall extends PieceTrickSpecializedWallDamage {

	public PieceTrickAirWall(Spell spell) {
		super(spell, LibSpecializations.COST_AIR, LibSpecializations.ITEM_AIR);
	}

	@Override
	public void buildWall(SpellContext context, float height, float width, float length, Vector3 position, float rotationYaw, float power) {

		World world = context.caster.func_130014_f_();

		// The wall is created only when world.field_72995_K is clear; otherwise the call does
		// nothing. The constant 10F is passed between length and power.
		if (!world.field_72995_K) {

			EntityAirWall airWall = new EntityAirWall(world, position.x, position.y, position.z, rotationYaw, height, width, length, 10F, power);
			world.func_72838_d(airWall);
		}
	}
}
