/*
 * Returns the health of a target entity as a double, read through EntityLivingBase.
 */
package net.norvitra.psiaddon.common.spell.operator;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;

import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.api.spell.SpellParam;
import vazkii.psi.api.spell.SpellRuntimeException;
import vazkii.psi.api.spell.param.ParamEntity;
import vazkii.psi.api.spell.piece.PieceOperator;

public class PieceOperatorGetEntityHealth extends PieceOperator {
	public PieceOperatorGetEntityHealth(Spell spell) {
		super(spell);
	}

	SpellParam target;
	
	@Override
	public void initParams() {
		addParam(target = new ParamEntity("psi.spellparam.target", SpellParam.GREEN, false, false));
	}

	@Override
	public Double execute(SpellContext context) throws SpellRuntimeException {
		Entity targetVal = this.getParamValue(context, target);
		// instanceof is false for null, so a missing target and a non-living entity give the same
		// null-target error. Once this check passes, the cast below cannot fail.
		if(! (targetVal instanceof EntityLivingBase))
			throw new SpellRuntimeException("psi.spellerror.nulltarget");
		return (double) ((EntityLivingBase) targetVal).func_110143_aJ();
	}

	@Override
	public Class<?> getEvaluationType() {
		return Double.class;
	}
}
