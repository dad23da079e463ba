/*
 * Packs a position vector and a direction vector into one VectorWrapper value, so a later piece
 * can take both as a single input. PieceOperatorVectorWaterWrapper extends this class and reuses
 * both of its params.
 */
package net.norvitra.psiaddon.common.spell.operator;

import net.norvitra.psiaddon.common.spell.wrapper.VectorWrapper;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.api.spell.SpellParam;
import vazkii.psi.api.spell.SpellRuntimeException;
import vazkii.psi.api.spell.param.ParamVector;
import vazkii.psi.api.spell.piece.PieceOperator;

public class PieceOperatorVectorWrapper extends PieceOperator {

	public PieceOperatorVectorWrapper(Spell spell) {
		super(spell);
	}

	/**
	 * These fields are package-private so PieceOperatorVectorWaterWrapper, in the same package,
	 * can read them in its own execute.
	 */
	SpellParam position;
	SpellParam direction;

	@Override
	public void initParams() {
		addParam(position = new ParamVector(
				"psi.spellparam.position", SpellParam.BLUE, true,
				false));
		addParam(direction = new ParamVector(
				"psi.spellparam.direction", SpellParam.GREEN, true,
				false));
	}

	@Override
	public Object execute(SpellContext context) throws SpellRuntimeException {
		Vector3 positionVal = this.getParamValue(context, position);
		Vector3 directionVal = this.getParamValue(context, direction);

		// Both values are passed as read, with no null checks, so a null vector is stored in the
		// wrapper.
		return new VectorWrapper(positionVal, directionVal);
	}

	@Override
	public Class<?> getEvaluationType() {
		return VectorWrapper.class;
	}
}
