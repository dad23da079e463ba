/*
 * Launches a lightning ball projectile. spawnEntity builds an EntityLightningBall at the given
 * point, heading along lookVec with power and caster, adds it to the world, plays a short
 * electricity sound and returns it.
 */
package net.norvitra.psiaddon.common.spell.trick.attack.lightning;

import net.minecraft.util.SoundCategory;
import net.minecraft.world.World;
import net.norvitra.psiaddon.common.entity.EntityElementalProjectile;
import net.norvitra.psiaddon.common.entity.projectile.EntityLightningBall;
import net.norvitra.psiaddon.common.handler.SoundHandler;
import net.norvitra.psiaddon.common.lib.LibElements;
import net.norvitra.psiaddon.common.spell.trick.specialized.PieceTrickSpecializedProjectile;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellContext;

public class PieceTrickLightningBall extends PieceTrickSpecializedProjectile {

    public PieceTrickLightningBall(Spell spell) {
        super(spell, LibElements.COST_LIGHTNING, LibElements.ITEM_LIGHTNING);
    }

    @Override
    public EntityElementalProjectile spawnEntity(World world, double x, double y, double z, float power, Vector3 lookVec, SpellContext context) {
        // When field_72995_K is true nothing is spawned and null is returned, so callers must
        // accept a null projectile.
        if(world.field_72995_K){
            return null;
        }

        EntityLightningBall lightningBall = new EntityLightningBall(world, x,y,z,lookVec.toVec3D(),power,context.caster);
        lightningBall.setCaster(context.caster);
        world.func_72838_d(lightningBall);

        // Reached only after a ball was added, so the sound plays once per spawned ball at its
        // start point, volume 1, pitch 1.
        world.func_184148_a(null, x, y, z, SoundHandler.electricityShort, SoundCategory.NEUTRAL, 1, 1);

        return lightningBall;
    }


}
