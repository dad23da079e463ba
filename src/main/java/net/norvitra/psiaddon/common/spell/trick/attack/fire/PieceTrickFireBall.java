/*
 * Server-side spawn of an EntityFireBall. It gets the given position, motion, power and caster,
 * and a fire sound is played at the spawn point. On the client nothing is spawned and null is
 * returned, so callers must accept a null result.
 */
package net.norvitra.psiaddon.common.spell.trick.attack.fire;

import net.minecraft.util.SoundCategory;
import net.minecraft.world.World;
import net.norvitra.psiaddon.common.entity.EntityElementalProjectile;
import net.norvitra.psiaddon.common.entity.projectile.EntityFireBall;
import net.norvitra.psiaddon.common.handler.SoundHandler;
import net.norvitra.psiaddon.common.lib.LibElements;
import net.norvitra.psiaddon.common.spell.trick.specialized.PieceTrickSpecializedProjectile;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellContext;

public class PieceTrickFireBall extends PieceTrickSpecializedProjectile {

    public PieceTrickFireBall(Spell spell) {
        super(spell, LibElements.COST_FIRE, LibElements.ITEM_FIRE);
    }

    @Override
    public EntityElementalProjectile spawnEntity(World world, double x, double y, double z, float power, Vector3 motion, SpellContext context) {
        if(world.field_72995_K)
            return null;
		
		EntityFireBall proj = new EntityFireBall(world, x, y, z, motion.toVec3D(), power, context.caster);
		// The caster is also passed to the constructor; it is set again here.
		proj.setCaster(context.caster);

        world.func_72838_d(proj);
        world.func_184148_a(null, x, y, z, SoundHandler.fire, SoundCategory.NEUTRAL, 0.5F, 1.5F);
        return proj;
    }
	
}
