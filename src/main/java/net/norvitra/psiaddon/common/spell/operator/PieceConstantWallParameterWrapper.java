/*
 * Builds a constant vector piece from three number parameters: height, width and length. At
 * compile time, evaluate reads the parameters' compile-time values and rejects the spell if any of
 * them is unset. At run time, execute reads the live values. Both methods build the vector the
 * same way, with x from length, y from height and z from width, so a change to one method must be
 * matched in the other.
 */
package net.norvitra.psiaddon.common.spell.operator;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.EnumPieceType;
import vazkii.psi.api.spell.EnumSpellStat;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellCompilationException;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.api.spell.SpellMetadata;
import vazkii.psi.api.spell.SpellParam;
import vazkii.psi.api.spell.SpellPiece;
import vazkii.psi.api.spell.SpellRuntimeException;
import vazkii.psi.api.spell.param.ParamNumber;

public class PieceConstantWallParameterWrapper extends SpellPiece {

	public PieceConstantWallParameterWrapper(Spell spell) {
		super(spell);
	}

	SpellParam height;
	SpellParam width;
	SpellParam length;
	
	@Override
	public void initParams() {
		addParam(height = new ParamNumber("psi.spellparam.height", SpellParam.BLUE, false, true));
		addParam(width = new ParamNumber("psi.spellparam.width", SpellParam.RED, false, true));
		addParam(length = new ParamNumber("psi.spellparam.length", SpellParam.GREEN, false, true));
	}
	
	@Override
	public EnumPieceType getPieceType() {
		return EnumPieceType.CONSTANT;
	}
	

	
	@Override
	public void addToMetadata(SpellMetadata meta) throws SpellCompilationException {
		// Each instance adds one complexity to the spell's stats, whatever its inputs are.
		meta.addStat(EnumSpellStat.COMPLEXITY, 1);
	}
		
	@Override
	public Object evaluate() throws SpellCompilationException {
		Double heightVal = this.getParamEvaluation(height);
		Double widthVal = this.getParamEvaluation(width);
		Double lengthVal = this.getParamEvaluation(length);

		// All three parameters must have values at compile time, or the spell fails to compile
		// with the unset-parameter error.
		if(widthVal == null || lengthVal == null || heightVal == null)
			throw new SpellCompilationException("psi.spellerror.unsetparam", x, y);
		
		// For example, length 3, height 2 and width 1 give the vector (3, 2, 1); execute must keep
		// this same axis order.
		return new Vector3(lengthVal, heightVal, widthVal);
	}
	
	@Override
	public Object execute(SpellContext context) throws SpellRuntimeException {
		Double heightVal = this.getParamValue(context, height);
		Double widthVal = this.getParamValue(context, width);
		Double lengthVal = this.getParamValue(context, length);
		return new Vector3(lengthVal, heightVal, widthVal);
	}
	
	@Override
	public Class<?> getEvaluationType() {
		return Vector3.class;
	}
}
