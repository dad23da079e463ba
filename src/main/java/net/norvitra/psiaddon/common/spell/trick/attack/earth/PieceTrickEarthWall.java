/*
 * Builds an earth wall entity. The position is lowered by half the wall height, the yaw is passed
 * through UMath.roundAngle with 15, and the point is snapped to a nearby earth-material block. An
 * EntityEarthWall with the given height, width and length is then spawned there.
 */
package net.norvitra.psiaddon.common.spell.trick.attack.earth;

import net.minecraft.world.World;
import net.norvitra.psiaddon.common.entity.wall.EntityEarthWall;
import net.norvitra.psiaddon.common.lib.LibElements;
import net.norvitra.psiaddon.common.spell.trick.specialized.PieceTrickSpecializedWall;
import net.norvitra.psiaddon.common.util.UBlock;
import net.norvitra.psiaddon.common.util.UMath;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.api.spell.SpellRuntimeException;

public class PieceTrickEarthWall extends PieceTrickSpecializedWall {
	
	public PieceTrickEarthWall(Spell spell) {
		super(spell, LibElements.COST_EARTH, LibElements.ITEM_EARTH);
	}

	@Override
	public void buildWall(SpellContext context, float height, float width, float length, Vector3 position, float yaw) throws SpellRuntimeException {
		
		World world = context.caster.field_70170_p;
		// A height of 4 lowers the point by 2 before the earth search.
		position.y -= (height / 2);
		yaw = UMath.roundAngle(yaw, 15);
		// A null result means no earth block was found, and the cast fails.
		position = UBlock.getClosestBlockOfMaterial(world, position, 2, UBlock.earthMaterials);
		
		if (position == null) {
			throw new SpellRuntimeException("psi.spellerror.noearth");
		}
		
		// The wall is spawned only when field_72995_K is unset.
		if (!world.field_72995_K) {
			EntityEarthWall earthWall = new EntityEarthWall(
					world, position.x, position.y, position.z, yaw, height, width, length, 10, 0);
			world.func_72838_d(earthWall);
		}
	}
}
