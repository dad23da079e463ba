/*
 * Builds an earth wall as a single entity. The origin is lowered by half the wall height and moved
 * onto a nearby earth block, and an EntityEarthWall is spawned there with the yaw rounded in steps
 * of 15. When no earth is close enough, a spell error is thrown.
 */
package net.norvitra.psiaddon.common.spell.trick.specialized.earth;

import net.minecraft.world.World;
import net.norvitra.psiaddon.common.entity.wall.EntityEarthWall;
import net.norvitra.psiaddon.common.lib.LibSpecializations;
import net.norvitra.psiaddon.common.spell.trick.specialized.PieceTrickSpecializedWall;
import net.norvitra.psiaddon.common.util.UBlock;
import net.norvitra.psiaddon.common.util.UMath;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.api.spell.SpellRuntimeException;

public class PieceTrickEarthWall extends PieceTrickSpecializedWall {
    public PieceTrickEarthWall(Spell spell) {
        super(spell, LibSpecializations.COST_EARTH, LibSpecializations.ITEM_EARTH);
    }

    @Override
    public void buildWall(SpellContext context, float height, float width, float length, Vector3 origin, float yaw) throws SpellRuntimeException {
        World world = context.caster.field_70170_p;
        origin.y -= height / 2; //shift down by half the wall height
        yaw = UMath.roundAngle(yaw, 15);
        // The search starts from the lowered origin, so it looks around the wall's base rather
        // than its middle.
        origin = UBlock.getClosestBlockOfMaterial(world, origin, 2, UBlock.earthMaterials);
        if(origin == null) throw new SpellRuntimeException("psi.spellerror.noearth");
        // Both sides do the earth lookup and throw the same error, but only the side where
        // field_72995_K is false spawns the entity.
        if(!world.field_72995_K) {
            EntityEarthWall earthWall = new EntityEarthWall(world, origin.x, origin.y, origin.z, yaw, height, width, length, 10.0F, 0.0F);
            world.func_72838_d(earthWall);
        }
    }
}
