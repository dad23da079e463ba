/*
 * Spawns a lightning wall entity into the caster's world, using the size, position, yaw and power
 * that the wall base class computes and passes to buildWall.
 */
package net.norvitra.psiaddon.common.spell.trick.specialized.lightning;

import net.minecraft.world.World;
import net.norvitra.psiaddon.common.entity.wall.EntityLightningWall;
import net.norvitra.psiaddon.common.lib.LibSpecializations;
import net.norvitra.psiaddon.common.spell.trick.specialized.PieceTrickSpecializedWallDamage;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellContext;

/**
 * Lightning variant of the damaging wall; the base class supplies size, position, yaw and
 * power.
 */
public class PieceTrickLightningWall extends PieceTrickSpecializedWallDamage {

    public PieceTrickLightningWall(Spell spell) {
        super(spell, LibSpecializations.COST_LIGHTNING, LibSpecializations.ITEM_LIGHTNING);
    }

    @Override
    public void buildWall(SpellContext context, float height, float width, float length, Vector3 position, float yaw, float damageMultiplier) {
        World world = context.caster.func_130014_f_();
        // Every wall gets the same fixed 10.0F argument; only the size, position, yaw and power
        // change from cast to cast.
        EntityLightningWall wall = new EntityLightningWall(world, position.x, position.y, position.z, yaw, height, width, length, 10.0F, damageMultiplier);
        world.func_72838_d(wall);
    }
}
