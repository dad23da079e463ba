// Stand-in for Psi's vector construct operator: a vector from up to three numbers (unset ones are 0).
package vazkii.psi.common.spell.base;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.api.spell.SpellParam;
import vazkii.psi.api.spell.param.ParamNumber;
import vazkii.psi.api.spell.piece.PieceOperator;

public class PieceOperatorVectorConstruct extends PieceOperator {

	SpellParam px, py, pz;

	public PieceOperatorVectorConstruct(Spell spell) {
		super(spell);
	}

	@Override
	public void initParams() {
		addParam(px = new ParamNumber("psi.spellparam.x", SpellParam.RED, true, false));
		addParam(py = new ParamNumber("psi.spellparam.y", SpellParam.GREEN, true, false));
		addParam(pz = new ParamNumber("psi.spellparam.z", SpellParam.BLUE, true, false));
	}

	@Override
	public Object execute(SpellContext context) {
		Double x = this.<Double>getParamValue(context, px);
		Double y = this.<Double>getParamValue(context, py);
		Double z = this.<Double>getParamValue(context, pz);
		return new Vector3(x == null ? 0 : x, y == null ? 0 : y, z == null ? 0 : z);
	}

	@Override
	public Class<?> getEvaluationType() {
		return Vector3.class;
	}
}
