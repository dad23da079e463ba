/*
 * Suffocation trick. At compile time it requires a positive whole-number time and charges cost per
 * second of it. At cast time it checks the target against the context's radius and schedules a
 * repeating Updater task. That task damages the target and, when world.field_72995_K is set,
 * spawns a cloud particle near it.
 */
package net.norvitra.psiaddon.common.spell.trick.specialized.air;

import net.minecraft.entity.Entity;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumParticleTypes;
import net.norvitra.psiaddon.PsiAddons;
import net.norvitra.psiaddon.common.lib.LibSpecializations;
import net.norvitra.psiaddon.common.spell.trick.specialized.PieceTrickSpecialized;
import net.norvitra.psiaddon.common.util.UMath;
import net.norvitra.psiaddon.common.util.Updater;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.EnumSpellStat;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellCompilationException;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.api.spell.SpellMetadata;
import vazkii.psi.api.spell.SpellParam;
import vazkii.psi.api.spell.SpellRuntimeException;
import vazkii.psi.api.spell.param.ParamEntity;
import vazkii.psi.api.spell.param.ParamNumber;

public class PieceTrickSuffocateEntity extends PieceTrickSpecialized {

	SpellParam target;
	SpellParam time;

	public PieceTrickSuffocateEntity(Spell spell) {
		// 0.8 is passed to the base class in the place where the other air tricks pass
		// LibSpecializations.COST_AIR.
		super(spell, 0.8, LibSpecializations.ITEM_AIR);
	}

	@Override
	public void initParams() {
		addParam(time = new ParamNumber("psi.spellparam.time", SpellParam.RED, false, true));
		addParam(target = new ParamEntity("psi.spellparam.target", SpellParam.YELLOW, false, false));
	}

	@Override
	public void addToMetadata(SpellMetadata meta) throws SpellCompilationException {
		super.addToMetadata(meta);

		Double timeVal = this.<Double>getParamEvaluation(time);

		// A non-positive time and a fractional one (2.5, unlike 5.0) both use the nonpositivevalue
		// error key.
		if (timeVal == null || timeVal <= 0)
			throw new SpellCompilationException("psi.spellerror.nonpositivevalue", x, y);
		if (timeVal != timeVal.intValue())
			throw new SpellCompilationException("psi.spellerror.nonpositivevalue", x, y);
		// Potency is a flat 100 and cost is 400 per second, so a time of 3 costs 1200.
		meta.addStat(EnumSpellStat.POTENCY, 100);
		meta.addStat(EnumSpellStat.COST, timeVal.intValue() * 400);
	}

	@Override
	public void executeSpell(SpellContext context) throws SpellRuntimeException {

		Double timeVal = this.<Double>getParamValue(context, time);

		Entity targetVal = this.<Entity>getParamValue(context, target);
		context.verifyEntity(targetVal);
		// Throwing here stops the cast before any task is scheduled.
		if (!context.isInRadius(targetVal))
			throw new SpellRuntimeException("psi.spellerror.outsideradius");

		// Damage the target every half second for the given number of seconds
		Updater.addRepeatingTask((long) (timeVal * 1000), 500, () -> {

			// Each run deals 2 damage with DamageSource.field_76368_d to the entity captured when
			// the spell was cast.
			targetVal.func_70097_a(DamageSource.field_76368_d, 2);

			Vector3 pos = new Vector3(targetVal.func_174791_d()).add(0, targetVal.func_70047_e(), 0);
			// The particle point is offset from that position by up to 0.5 on each axis.
			Vector3 posNew = pos.copy().add(UMath.rand.nextDouble() - 0.5, UMath.rand.nextDouble() - 0.5, UMath.rand.nextDouble() - 0.5);

			if (targetVal.field_70170_p.field_72995_K) {

				PsiAddons.proxy.spawnParticleWithAge(EnumParticleTypes.CLOUD, posNew.x,
						posNew.y,
						posNew.z,
						0,
						0,
						0,
						4);
			}
		});
	}
}
