/*
 * Chooses between two vector inputs. It returns the first (variable) vector when that vector has a
 * value, and otherwise the second (default) vector.
 */
package net.norvitra.psiaddon.common.spell.operator;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.api.spell.SpellParam;
import vazkii.psi.api.spell.SpellRuntimeException;
import vazkii.psi.api.spell.param.ParamVector;
import vazkii.psi.api.spell.piece.PieceOperator;

public class PieceOperatorDefaultVector extends PieceOperator {
	public PieceOperatorDefaultVector(Spell spell) {
		super(spell);
	}

	SpellParam defaultVector;
	SpellParam variableVector;
	
	@Override
	public void initParams() {
		addParam(variableVector = new ParamVector("psi.spellparam.vector1", SpellParam.GREEN, false, false));
		// The default vector is registered second, so it is the fallback and never overrides a
		// present variable vector.
		addParam(defaultVector = new ParamVector("psi.spellparam.vector2", SpellParam.BLUE, false, true));
	}

	@Override
	public Object execute(SpellContext context) throws SpellRuntimeException {
		Vector3 defaultVec = this.getParamValue(context, defaultVector);
		Vector3 variableVec = this.getParamValue(context, variableVector);
		
		// A null variable vector returns the default. If the default is also null, the piece
		// returns null rather than raising an error.
		return variableVec == null ? defaultVec : variableVec;
	}
	
	@Override
	public Class<?> getEvaluationType() {
		return Vector3.class;
    }
}
