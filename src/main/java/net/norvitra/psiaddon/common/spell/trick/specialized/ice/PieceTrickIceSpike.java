/*
 * Spawns an ice spike projectile bound to the caster and plays an ice sound at the spawn point,
 * using the ice specialization cost and item.
 */
package net.norvitra.psiaddon.common.spell.trick.specialized.ice;

import net.minecraft.util.SoundCategory;
import net.minecraft.world.World;
import net.norvitra.psiaddon.common.entity.EntityElementalProjectile;
import net.norvitra.psiaddon.common.entity.projectile.EntityIceSpike;
import net.norvitra.psiaddon.common.handler.SoundHandler;
import net.norvitra.psiaddon.common.lib.LibSpecializations;
import net.norvitra.psiaddon.common.spell.trick.specialized.PieceTrickSpecializedProjectile;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellContext;

public class PieceTrickIceSpike extends PieceTrickSpecializedProjectile {
    public PieceTrickIceSpike(Spell spell) {
        super(spell, LibSpecializations.COST_ICE, LibSpecializations.ITEM_ICE);
    }

    @Override
    public EntityElementalProjectile spawnEntity(World world, double x, double y, double z, float power, Vector3 direction, SpellContext context) {
        // When the world's field_72995_K flag is set, nothing is spawned and null is returned, so
        // callers must allow a null projectile.
        if (world.field_72995_K)
            return null;
        EntityIceSpike spike = new EntityIceSpike(world, x, y, z, direction.toVec3D(), power, context.caster);
        // The caster goes into the constructor and is set once more through setCaster before the
        // spike is added to the world.
        spike.setCaster(context.caster);
        world.func_72838_d(spike);
        world.func_184148_a(null, x, y, z, SoundHandler.ice, SoundCategory.NEUTRAL, 0.5F, 1.5F);
        // The caller gets back the same spike that was just added to the world.
        return spike;
    }
}
