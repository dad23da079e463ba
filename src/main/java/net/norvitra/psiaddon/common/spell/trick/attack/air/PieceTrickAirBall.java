/*
 * Air projectile trick: spawnEntity builds an EntityAirBall at the given point along direction
 * with the given power, records the caster, hands it to world.func_72838_d, plays the wind sound
 * and returns the ball to the base class.
 */
package net.norvitra.psiaddon.common.spell.trick.attack.air;

import net.minecraft.util.SoundCategory;
import net.minecraft.world.World;
import net.norvitra.psiaddon.common.entity.EntityElementalProjectile;
import net.norvitra.psiaddon.common.entity.projectile.EntityAirBall;
import net.norvitra.psiaddon.common.handler.SoundHandler;
import net.norvitra.psiaddon.common.lib.LibElements;
import net.norvitra.psiaddon.common.spell.trick.specialized.PieceTrickSpecializedProjectile;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellContext;

public class PieceTrickAirBall extends PieceTrickSpecializedProjectile {
    public PieceTrickAirBall(Spell spell) {
        super(spell, LibElements.COST_AIR, LibElements.ITEM_AIR);
    }

    @Override
    public EntityElementalProjectile spawnEntity(World world, double x, double y, double z, float power, Vector3 direction, SpellContext context) {
        // When field_72995_K is set no ball is made and null is returned.
        if (world.field_72995_K)
            return null;

        EntityAirBall airBall = new EntityAirBall(world, x, y, z, direction.toVec3D(), power, context.caster);

        // The caster is given both through the constructor and through setCaster.
        airBall.setCaster(context.caster);
        world.func_72838_d(airBall);
        world.func_184148_a(null, x, y, z, SoundHandler.wind, SoundCategory.NEUTRAL, 1F, 1F);
        return airBall;
    }
}
