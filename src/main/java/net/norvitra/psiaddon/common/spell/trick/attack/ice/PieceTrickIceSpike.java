/*
 * Spawns an EntityIceSpike projectile at the given point, moving along dir with the given power,
 * and plays the ice sound there. Nothing is spawned when field_72995_K is true.
 */
package net.norvitra.psiaddon.common.spell.trick.attack.ice;

import net.minecraft.util.SoundCategory;
import net.minecraft.world.World;
import net.norvitra.psiaddon.common.entity.EntityElementalProjectile;
import net.norvitra.psiaddon.common.entity.projectile.EntityIceSpike;
import net.norvitra.psiaddon.common.handler.SoundHandler;
import net.norvitra.psiaddon.common.lib.LibElements;
import net.norvitra.psiaddon.common.spell.trick.specialized.PieceTrickSpecializedProjectile;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellContext;

public class PieceTrickIceSpike extends PieceTrickSpecializedProjectile {

	public PieceTrickIceSpike(Spell spell) {
		super(spell, LibElements.COST_ICE, LibElements.ITEM_ICE);
	}

	@Override
	public EntityElementalProjectile spawnEntity(World world, double x, double y, double z,
			float power, Vector3 dir, SpellContext context) {
		// In that case the method returns null, so callers must allow a null projectile.
		if (world.field_72995_K)
			return null;
		
		EntityIceSpike spike = new EntityIceSpike(world, x, y, z, dir.toVec3D(), power, context.caster);
		// The caster is given to the constructor and also set through setCaster.
		spike.setCaster(context.caster);
		world.func_72838_d(spike);
		world.func_184148_a(null, x, y, z, SoundHandler.ice, SoundCategory.NEUTRAL, 0.5F, 1.5F);
		return spike;
	}

}
