/*
 * Extends the vector wrapper piece with a third, source-block vector. It packs position, direction
 * and source position into a VectorWaterWrapper.
 */
package net.norvitra.psiaddon.common.spell.operator;

import net.norvitra.psiaddon.common.spell.wrapper.VectorWaterWrapper;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.api.spell.SpellParam;
import vazkii.psi.api.spell.SpellRuntimeException;
import vazkii.psi.api.spell.param.ParamVector;

public class PieceOperatorVectorWaterWrapper extends PieceOperatorVectorWrapper {

	public PieceOperatorVectorWaterWrapper(Spell spell) {
		super(spell);
	}

	SpellParam sourcePosition;

	@Override
	public void initParams() {
		// super.initParams must run first. It registers the inherited position and direction
		// params, whose fields execute reads below.
		super.initParams();
		addParam(sourcePosition = new ParamVector(
				"psi.spellparam.sourceblock", SpellParam.YELLOW, true,
				false));
	}

	@Override
	public Object execute(SpellContext context) throws SpellRuntimeException {
		// None of the three values is checked for null; they are passed to the wrapper as read.
		Vector3 positionVal = this.getParamValue(context, position);
		Vector3 directionVal = this.getParamValue(context, direction);
		Vector3 sourcePositionVal = this.getParamValue(context, sourcePosition);

		return new VectorWaterWrapper(positionVal, directionVal,
				sourcePositionVal);
	}

	@Override
	public Class<?> getEvaluationType() {
		return VectorWaterWrapper.class;
	}
}
