/*
 * Spawns an EntityMagicalNuke from a position and direction carried by one optional wrapped
 * parameter, filling each missing part from the caster. addToMetadata adds a fixed potency of 300
 * and cost of 5000. executeSpell resolves the defaults, checks the radius and calls spawnEntity
 * only when the world's field_72995_K is false.
 */
package net.norvitra.psiaddon.common.spell.trick.specialized.ultimate;

import net.minecraft.world.World;
import net.norvitra.psiaddon.common.entity.EntityElementalProjectile;
import net.norvitra.psiaddon.common.entity.EntityMagicalNuke;
import net.norvitra.psiaddon.common.lib.LibSpecializations;
import net.norvitra.psiaddon.common.spell.trick.specialized.PieceTrickSpecializedProjectile;
import net.norvitra.psiaddon.common.spell.wrapper.ParamVectorWrapper;
import net.norvitra.psiaddon.common.spell.wrapper.VectorWrapper;
import net.norvitra.psiaddon.common.util.UParticles;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.EnumSpellStat;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellCompilationException;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.api.spell.SpellMetadata;
import vazkii.psi.api.spell.SpellParam;
import vazkii.psi.api.spell.SpellRuntimeException;

public class PieceTrickMagicalNuke extends PieceTrickSpecializedProjectile {

	public PieceTrickMagicalNuke(Spell spell) {
		super(spell, 0, LibSpecializations.ITEM_ULTIMATE);
	}


	@Override
	public void initParams() {
		// vectorWrapper is inherited from PieceTrickSpecializedProjectile, and its value bundles a
		// direction and a position.
		addParam(vectorWrapper = new ParamVectorWrapper("psi.spellparam.spellparameters", SpellParam.BLUE, true,false));
	}

	@Override
	public void addToMetadata(SpellMetadata meta) throws SpellCompilationException {
		meta.addStat(EnumSpellStat.POTENCY, 300);
		meta.addStat(EnumSpellStat.COST, 5000);
	}

	@Override
	public void executeSpell(SpellContext context) throws SpellRuntimeException {
		VectorWrapper vectorWrapperVal = getParamValue(context,vectorWrapper);

		Vector3 directionVal = null;
		Vector3 positionVal = null;
		// The wrapper and each of its two parts may be null, and each missing part gets its own
		// default below.
		if(vectorWrapperVal != null) {
			directionVal = vectorWrapperVal.direction;
			positionVal = vectorWrapperVal.position;
		}

		if (directionVal == null)
			directionVal = new Vector3(context.caster.func_70040_Z());
		directionVal.normalize();

		if (positionVal == null)
			positionVal = new Vector3(context.caster.func_174791_d()).add(directionVal.x * 0.5, context.caster.func_70047_e() - 0.1F, directionVal.z * 0.5);

		// The radius check runs after the defaults are filled in, so a derived start point is
		// checked too.
		if (!context.isInRadius(positionVal))
			throw new SpellRuntimeException(SpellRuntimeException.OUTSIDE_RADIUS);

		if (!context.caster.func_130014_f_().field_72995_K) {
			spawnEntity(context.caster.func_130014_f_(), positionVal.x, positionVal.y, positionVal.z, 0, directionVal, context);
		}
	}

	/**
	 * The entity receives the caster's CAD colour through setPower, is added with func_72838_d and
	 * is then returned.
	 */
	public EntityElementalProjectile spawnEntity(World world, double x, double y, double z, float power, Vector3 velocity, SpellContext context) {
		int color = UParticles.getCADColourFromPlayer(context.caster);

		EntityMagicalNuke magicalNuke = new EntityMagicalNuke(world,x,y,z,velocity.toVec3D(),context.caster);
		magicalNuke.setPower(color);
		world.func_72838_d(magicalNuke);
		return magicalNuke;
	}
}
