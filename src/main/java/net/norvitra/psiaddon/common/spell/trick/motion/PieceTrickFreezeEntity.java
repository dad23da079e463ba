/*
 * Freezes a living entity for a set time as a Psi spell trick. The time parameter is checked when
 * the spell compiles, and it sets the spell's potency and cost. At cast time, the target must be a
 * living entity inside the caster's radius. The target, time and caster are then handed to
 * EventHandlerFreezeEntity, and the trick returns no value.
 */
package net.norvitra.psiaddon.common.spell.trick.motion;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.init.SoundEvents;
import net.minecraft.util.SoundCategory;
import net.norvitra.psiaddon.common.handler.eventhandler.EventHandlerFreezeEntity;

import vazkii.psi.api.spell.EnumSpellStat;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellCompilationException;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.api.spell.SpellMetadata;
import vazkii.psi.api.spell.SpellParam;
import vazkii.psi.api.spell.SpellRuntimeException;
import vazkii.psi.api.spell.param.ParamEntity;
import vazkii.psi.api.spell.param.ParamNumber;
import vazkii.psi.api.spell.piece.PieceTrick;

public class PieceTrickFreezeEntity extends PieceTrick {
	SpellParam time;
	SpellParam target;
	
	public PieceTrickFreezeEntity(Spell spell) {
		super(spell);
	}
	
	@Override
	public void initParams() {
		addParam(time = new ParamNumber("psi.spellparam.time", SpellParam.RED, false, true));
		addParam(target = new ParamEntity("psi.spellparam.target", SpellParam.YELLOW, false, false));
	}
	
	@Override
	public void addToMetadata(SpellMetadata meta) throws SpellCompilationException {
		super.addToMetadata(meta);
		
		Double timeVal = this.getParamEvaluation(time);

		// A time that is null, zero or below fails compilation, and the error is reported at this
		// piece's grid position.
		if (timeVal == null || timeVal <= 0) {
			throw new SpellCompilationException("psi.spellerror.nonpositiveinteger", x, y);
		}

		// Both stats scale with time and are truncated to int: a time of 2.5 gives potency 50 and
		// cost 250, while 0.01 gives potency 0 and cost 1.
		meta.addStat(EnumSpellStat.POTENCY, (int) (timeVal * 20));
		meta.addStat(EnumSpellStat.COST, (int) (timeVal * 100));
	}
	
	@Override
	public Object execute(SpellContext context) throws SpellRuntimeException{
		Double timeVal = this.getParamValue(context, time);
		Entity targetVal = this.getParamValue(context, target);
		context.verifyEntity(targetVal);
		// Any entity that is not living is reported with the null-target error.
		if (!(targetVal instanceof EntityLivingBase)) {
			throw new SpellRuntimeException("psi.spellerror.nulltarget");
		}
		if (!context.isInRadius(targetVal)) {
			throw new SpellRuntimeException("psi.spellerror.outsideradius");
		}
		else
		{
			// Cancel runs before add, both on the same target entity, with the sound played
			// between them.
			EventHandlerFreezeEntity.cancelFreezeEntitySpell(targetVal);
			// Play a sound at the target's position before freezing it
			targetVal.func_130014_f_().func_184148_a(context.caster, targetVal.field_70165_t, targetVal.field_70163_u, targetVal.field_70161_v, SoundEvents.field_187561_bM, SoundCategory.BLOCKS, 1F, 1F);
			EventHandlerFreezeEntity.addFreezeEntitySpell(targetVal, timeVal, context.caster);
		}

		// The trick works only through its side effects, so it gives the spell nothing back.
		return null;
	}

}
