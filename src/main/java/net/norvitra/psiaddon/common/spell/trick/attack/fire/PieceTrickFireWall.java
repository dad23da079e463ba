/*
 * Fire wall trick: on the server it spawns one EntityFireWall at the given position and yaw, with
 * the given size and damage multiplier; on the client it does nothing.
 */
package net.norvitra.psiaddon.common.spell.trick.attack.fire;

import net.minecraft.world.World;
import net.norvitra.psiaddon.common.entity.wall.EntityFireWall;
import net.norvitra.psiaddon.common.lib.LibElements;
import net.norvitra.psiaddon.common.spell.trick.specialized.PieceTrickSpecializedWallDamage;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellContext;

public class PieceTrickFireWall extends PieceTrickSpecializedWallDamage {

    public PieceTrickFireWall(Spell spell) {
        super(spell, LibElements.COST_FIRE, LibElements.ITEM_FIRE);
    }

    @Override
    public void buildWall(SpellContext context, float height, float width, float length, Vector3 position, float yaw, float damageMultiplier) {
        World world = context.caster.func_130014_f_();

        if (!world.field_72995_K)
        {
            // Height, width and length are passed in the same order as this method's parameters;
            // 10.0F is a fixed value that goes in before the multiplier.
            EntityFireWall fireWall = new EntityFireWall(world, position.x, position.y, position.z, yaw, height, width, length, 10.0F, damageMultiplier);
            world.func_72838_d(fireWall);
        }

    }
}
