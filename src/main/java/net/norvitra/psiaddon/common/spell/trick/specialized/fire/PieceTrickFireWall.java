package net.norvitra.psiaddon.common.spell.trick.specialized.fire;

import net.minecraft.world.World;
import net.norvitra.psiaddon.common.entity.wall.EntityFireWall;
import net.norvitra.psiaddon.common.lib.LibSpecializations;
import net.norvitra.psiaddon.common.spell.trick.specialized.PieceTrickSpecializedWallDamage;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellContext;

/**
 * Spell trick that spawns a fire wall entity with the given height, width, length, angle and
 * damage; the wall itself is built by the parent class's casting flow.
 */
public class PieceTrickFireWall extends PieceTrickSpecializedWallDamage {

    public PieceTrickFireWall(Spell spell) {
        super(spell, LibSpecializations.COST_FIRE, LibSpecializations.ITEM_FIRE);
    }

    @Override
    public void buildWall(SpellContext context, float height, float width, float length, Vector3 position, float angle, float damage) {
        World world = context.caster.func_130014_f_();

        // Entities are spawned only on the server side; the client learns of the wall from the
        // server.
        if(!world.field_72995_K) {
            // The 10 is passed to the wall entity as a fixed argument beside duration and damage.
            EntityFireWall fireWall = new EntityFireWall(world, position.x, position.y, position.z, angle, height, width, length, 10, damage);

            world.func_72838_d(fireWall);
        }
    }
}
