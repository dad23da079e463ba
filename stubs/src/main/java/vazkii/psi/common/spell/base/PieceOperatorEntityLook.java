// Stand-in for Psi's entity look operator: the unit vector an entity looks along.
package vazkii.psi.common.spell.base;

import net.minecraft.entity.Entity;
import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.api.spell.SpellParam;
import vazkii.psi.api.spell.SpellRuntimeException;
import vazkii.psi.api.spell.param.ParamEntity;
import vazkii.psi.api.spell.piece.PieceOperator;

public class PieceOperatorEntityLook extends PieceOperator {

	SpellParam target;

	public PieceOperatorEntityLook(Spell spell) {
		super(spell);
	}

	@Override
	public void initParams() {
		addParam(target = new ParamEntity(SpellParam.GENERIC_NAME_TARGET, SpellParam.YELLOW, false, false));
	}

	@Override
	public Object execute(SpellContext context) throws SpellRuntimeException {
		Entity e = this.<Entity>getParamValue(context, target);
		if(e == null)
			throw new SpellRuntimeException(SpellRuntimeException.NULL_TARGET);
		return new Vector3(e.func_70040_Z());
	}

	@Override
	public Class<?> getEvaluationType() {
		return Vector3.class;
	}
}
