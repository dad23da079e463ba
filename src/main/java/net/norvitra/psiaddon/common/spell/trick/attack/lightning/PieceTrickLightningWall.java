/*
 * Spell piece that builds a lightning wall. buildWall creates an EntityLightningWall at the given
 * position, yaw, height, width and length, with a fixed 10f argument and the per-cast damage
 * multiplier, and adds it to the caster's world.
 */
package net.norvitra.psiaddon.common.spell.trick.attack.lightning;

import net.minecraft.world.World;
import net.norvitra.psiaddon.common.entity.wall.EntityLightningWall;
import net.norvitra.psiaddon.common.lib.LibElements;
import net.norvitra.psiaddon.common.spell.trick.specialized.PieceTrickSpecializedWallDamage;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellContext;

public class PieceTrickLightningWall extends PieceTrickSpecializedWallDamage {

    public PieceTrickLightningWall(Spell spell) {
        super(spell, LibElements.COST_LIGHTNING,LibElements.ITEM_LIGHTNING);
    }

    @Override
    public void buildWall(SpellContext context, float height, float width, float length, Vector3 position, float yaw, float damageMultiplier){
        World world = context.caster.func_130014_f_();
        EntityLightningWall lightningWall = new EntityLightningWall(world, position.x, position.y , position.z, yaw, height, width, length, 10f, damageMultiplier);
        world.func_72838_d(lightningWall);
    }

}
