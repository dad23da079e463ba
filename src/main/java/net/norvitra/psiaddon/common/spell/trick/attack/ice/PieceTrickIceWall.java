/*
 * Builds an ice wall as an EntityIceWall at the given center, with the given dimensions, after
 * rounding the yaw. The entity is only spawned when field_72995_K is false.
 */
package net.norvitra.psiaddon.common.spell.trick.attack.ice;

import net.minecraft.world.World;
import net.norvitra.psiaddon.common.entity.wall.EntityIceWall;
import net.norvitra.psiaddon.common.lib.LibElements;
import net.norvitra.psiaddon.common.spell.trick.specialized.PieceTrickSpecializedWall;
import net.norvitra.psiaddon.common.util.UMath;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellContext;

public class PieceTrickIceWall extends PieceTrickSpecializedWall {

	public PieceTrickIceWall(Spell spell) {
		super(spell, LibElements.COST_ICE, LibElements.ITEM_ICE);
	}

	@Override
	public void buildWall(SpellContext context, float height, float width, float length, Vector3 center, float yaw) {
		World world = context.caster.func_130014_f_();
		// The yaw goes through UMath.roundAngle with step 15 before the wall uses it.
		yaw = UMath.roundAngle(yaw, 15);
		if (!world.field_72995_K) {
			EntityIceWall wall = new EntityIceWall(world, center.x, center.y, center.z, yaw, height, width, length,
					10F + 0.001F * ((50F * height) + 50F));
			world.func_72838_d(wall);
		}
	}

}
