/*
 * Air wall trick: buildWall spawns an EntityAirWall at the given position and yaw with the
 * requested height, width, length and power, handing it to world.func_72838_d.
 */
package net.norvitra.psiaddon.common.spell.trick.attack.air;

import net.minecraft.world.World;
import net.norvitra.psiaddon.common.entity.wall.EntityAirWall;
import net.norvitra.psiaddon.common.lib.LibElements;
import net.norvitra.psiaddon.common.spell.trick.specialized.PieceTrickSpecializedWallDamage;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellContext;

public class PieceTrickAirWall extends PieceTrickSpecializedWallDamage {
    public PieceTrickAirWall(Spell spell) {
        super(spell, LibElements.COST_AIR, LibElements.ITEM_AIR);
    }

    @Override
    public void buildWall(SpellContext context, float height, float width, float length, Vector3 position, float yaw, float power) {
        World world = context.caster.func_130014_f_();
        // The wall is only created when the world's field_72995_K flag is false.
        if (!world.field_72995_K) {
            EntityAirWall airWall = new EntityAirWall(world, position.x, position.y, position.z, yaw, height, width, length, 10, power);
            world.func_72838_d(airWall);
        }
    }
}
