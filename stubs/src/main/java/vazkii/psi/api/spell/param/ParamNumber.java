// Stand-in for Psi's ParamNumber: a spell param that takes a number.
package vazkii.psi.api.spell.param;

import vazkii.psi.api.spell.SpellParam;

public class ParamNumber extends SpellParam {

	public ParamNumber(String name, int color, boolean canDisable, boolean constant) {
		super(name, color, canDisable, constant);
	}

	public ParamNumber(String name, int color, boolean canDisable) {
		super(name, color, canDisable, false);
	}

	@Override
	protected Class<?> getRequiredType() {
		return Number.class;
	}
}
