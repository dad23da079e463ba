/*
 * Builds an ice wall entity at the given position with the requested height, width and length,
 * using the ice specialization cost and item.
 */
package net.norvitra.psiaddon.common.spell.trick.specialized.ice;

import net.minecraft.world.World;
import net.norvitra.psiaddon.common.entity.wall.EntityIceWall;
import net.norvitra.psiaddon.common.lib.LibSpecializations;
import net.norvitra.psiaddon.common.spell.trick.specialized.PieceTrickSpecializedWall;
import net.norvitra.psiaddon.common.util.UMath;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellContext;

public class PieceTrickIceWall extends PieceTrickSpecializedWall {
    public PieceTrickIceWall(Spell spell) {
        super(spell, LibSpecializations.COST_ICE, LibSpecializations.ITEM_ICE);
    }

    @Override
    public void buildWall(SpellContext context, float height, float width, float length, Vector3 position, float yaw) {
        World world = context.caster.func_130014_f_();
        // The yaw is replaced by UMath.roundAngle(yaw, 15) before any use, so the wall is built
        // with that value rather than the raw one.
        yaw = UMath.roundAngle(yaw, 15);

        // A wall is created only when field_72995_K is unset. Its last argument is 10 + 0.001 *
        // (50 * height + 50); for example, height 4 gives 10 + 0.25 = 10.25.
        if (!world.field_72995_K) {
            // last argument: wall health, growing slightly with height
            EntityIceWall wall = new EntityIceWall(world, position.x, position.y, position.z, yaw, height, width, length, 10f + 0.001f * (50*height + 50));
            world.func_72838_d(wall);
        }
    }
}
