/*
 * Creates a fireball for the projectile trick. When field_72995_K is false, it builds an
 * EntityFireBall at the given position along direction with the given power, sets the caster, adds
 * it to the world, plays a fire sound and returns it.
 */
package net.norvitra.psiaddon.common.spell.trick.specialized.fire;

import net.minecraft.util.SoundCategory;
import net.minecraft.world.World;
import net.norvitra.psiaddon.common.entity.EntityElementalProjectile;
import net.norvitra.psiaddon.common.entity.projectile.EntityFireBall;
import net.norvitra.psiaddon.common.handler.SoundHandler;
import net.norvitra.psiaddon.common.lib.LibSpecializations;
import net.norvitra.psiaddon.common.spell.trick.specialized.PieceTrickSpecializedProjectile;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellContext;

public class PieceTrickFireBall extends PieceTrickSpecializedProjectile {

    public PieceTrickFireBall(Spell spell) {
        super(spell, LibSpecializations.COST_FIRE, LibSpecializations.ITEM_FIRE);
    }

    @Override
    public EntityElementalProjectile spawnEntity(World world, double x, double y, double z, float power, Vector3 direction, SpellContext context) {
        // When field_72995_K is true nothing is spawned and null is returned, so callers must
        // accept a null projectile.
        if(world.field_72995_K) return null;
        EntityFireBall ball = new EntityFireBall(world, x, y, z, direction.toVec3D(), power, context.caster);
        ball.setCaster(context.caster);
        world.func_72838_d(ball);
        world.func_184148_a(null, x, y, z, SoundHandler.fire, SoundCategory.NEUTRAL, 0.5F, 1.5F); //sound
        return ball;
    }
}
