/*
 * Defines a water spell trick that repeatedly hurts a living target for a whole number of seconds,
 * with a bubble and a sound on each run. At compile time the time must be a positive integer, and
 * it sets the cost. At run time the target is verified, checked to be within the caster's radius
 * and checked to be living. A repeating task then runs for the given seconds. On each run it deals
 * drowning damage unless the target has water breathing, and it always shows a bubble and plays a
 * sound at eye height.
 */
package net.norvitra.psiaddon.common.spell.trick.specialized.water;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.init.MobEffects;
import net.minecraft.init.SoundEvents;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.SoundCategory;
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

public class PieceTrickDrownEntity extends PieceTrickSpecialized {

	SpellParam time;
	SpellParam target;

	public PieceTrickDrownEntity(Spell spell) {
		super(spell, LibSpecializations.COST_WATER, LibSpecializations.ITEM_WATER);
	}

	@Override
	public void initParams() {
		addParam(time = new ParamNumber(SpellParam.GENERIC_NAME_TIME, SpellParam.RED, false, true));
		addParam(target = new ParamEntity(SpellParam.GENERIC_NAME_TARGET, SpellParam.YELLOW, false, false));
	}

	@Override
	public void addToMetadata(SpellMetadata meta) throws SpellCompilationException {
		super.addToMetadata(meta);

		Double timeVal = this.getParamEvaluation(this.time);
		// Time must be a positive whole number
		if (timeVal == null || timeVal <= 0 || !(timeVal == timeVal.intValue())) {
			throw new SpellCompilationException(SpellCompilationException.NONPOSITIVE_VALUE, this.x, this.y);
		}

		meta.addStat(EnumSpellStat.POTENCY, 100);
		// Cost is 500 per second: a time of 3 costs 1500, while 2.5 never gets here.
		meta.addStat(EnumSpellStat.COST, timeVal.intValue() * 500);
	}

	@Override
	public void executeSpell(SpellContext context) throws SpellRuntimeException {
		Double timeVal = this.getParamValue(context, this.time);
		Entity targetVal = this.getParamValue(context, this.target);

		context.verifyEntity(targetVal);

		if (!context.isInRadius(targetVal)) {
			throw new SpellRuntimeException(SpellRuntimeException.OUTSIDE_RADIUS);
		}
		// Only a living target can drown; anything else is refused like a missing one.
		if (!(targetVal instanceof EntityLivingBase)) {
			throw new SpellRuntimeException(SpellRuntimeException.NULL_TARGET);
		}

		// The first argument is the span in milliseconds, so a time of 3 gives 3000.
		Updater.addRepeatingTask((long) (timeVal * 1000), 500, () -> {
			// Water breathing skips only the damage; the bubble and sound still play on every run.
			if (!((EntityLivingBase)targetVal).func_70644_a(MobEffects.field_76427_o)) {
			// Each damaging run deals 2.5 drowning damage.
			targetVal.func_70097_a(DamageSource.field_76369_e, 2.5f);
			}

			// The effect is anchored at eye height, recomputed on each run so it follows a moving
			// target.
			Vector3 pos = new Vector3(targetVal.func_174791_d().func_72441_c(0, targetVal.func_70047_e(), 0));

			// The bubble is scattered up to 0.5 on each axis around the eye point.
			Vector3 posNew = pos.copy().add(UMath.rand.nextDouble() - 0.5, UMath.rand.nextDouble() - 0.5, UMath.rand.nextDouble() - 0.5);

			targetVal.func_130014_f_().func_175688_a(EnumParticleTypes.WATER_BUBBLE, posNew.x, posNew.y, posNew.z, 0, 0, 0);
			targetVal.func_130014_f_().func_184148_a(context.caster, pos.x, pos.y, pos.z, SoundEvents.field_187917_gq, SoundCategory.BLOCKS, 1f, 1.5f);
		});
	}
}
