/*
 * Counts the entities in an input list and returns the count as a double, the type that number
 * inputs take.
 */
package net.norvitra.psiaddon.common.spell.operator;

import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.api.spell.SpellParam;
import vazkii.psi.api.spell.SpellRuntimeException;
import vazkii.psi.api.spell.param.ParamEntityListWrapper;
import vazkii.psi.api.spell.piece.PieceOperator;
import vazkii.psi.api.spell.wrapper.EntityListWrapper;

public class PieceOperatorListLength extends PieceOperator {

	public PieceOperatorListLength(Spell spell) {
		super(spell);
	}

	SpellParam list;

	@Override
	public void initParams() {
		addParam(list = new ParamEntityListWrapper("psi.spellparam.target", SpellParam.YELLOW, false, false));
	}

	@Override
	public Object execute(SpellContext context) throws SpellRuntimeException {
		EntityListWrapper listVal = this.getParamValue(context, list);
		// A null inner list reads as 0.0, the same as an empty one, instead of raising an error.
		if (listVal.unwrap() != null)
			return (double) listVal.unwrap().size();
		else
			return 0.0;
	}

	@Override
	public Class<?> getEvaluationType() {
		return Double.class;
	}
}
