/*
 * Spawns a lightning ball projectile bound to the caster and plays a short electric sound where it
 * appears, using the lightning specialization cost and item.
 */
package net.norvitra.psiaddon.common.spell.trick.specialized.lightning;

import net.minecraft.util.SoundCategory;
import net.minecraft.world.World;
import net.norvitra.psiaddon.common.entity.EntityElementalProjectile;
import net.norvitra.psiaddon.common.entity.projectile.EntityLightningBall;
import net.norvitra.psiaddon.common.handler.SoundHandler;
import net.norvitra.psiaddon.common.lib.LibSpecializations;
import net.norvitra.psiaddon.common.spell.trick.specialized.PieceTrickSpecializedProjectile;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellContext;

public class PieceTrickLightningBall extends PieceTrickSpecializedProjectile {
    public PieceTrickLightningBall(Spell spell) {
        super(spell, LibSpecializations.COST_LIGHTNING, LibSpecializations.ITEM_LIGHTNING);
    }

    @Override
    public EntityElementalProjectile spawnEntity(World world, double x, double y, double z, float power, Vector3 direction, SpellContext context) {
        // When field_72995_K is set, null is returned and no ball or sound is produced.
        if (world.field_72995_K)
            return null;
        EntityLightningBall lightningBall = new EntityLightningBall(world, x, y, z, direction.toVec3D(), power, context.caster);
        // The caster goes into the constructor and is set once more before the ball is added to
        // the world.
        lightningBall.setCaster(context.caster);
        world.func_72838_d(lightningBall);
        // Plays the sound at the spawn point for every nearby player.
        world.func_184148_a(null, x, y, z, SoundHandler.electricityShort, SoundCategory.NEUTRAL, 1, 1);
        return lightningBall;
    }
}
