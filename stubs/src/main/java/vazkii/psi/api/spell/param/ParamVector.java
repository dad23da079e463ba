// Stand-in for Psi's ParamVector: a spell param that takes a vector.
package vazkii.psi.api.spell.param;

import vazkii.psi.api.spell.SpellParam;

public class ParamVector extends SpellParam {

	public ParamVector(String name, int color, boolean canDisable, boolean constant) {
		super(name, color, canDisable, constant);
	}

	public ParamVector(String name, int color, boolean canDisable) {
		super(name, color, canDisable, false);
	}

	@Override
	protected Class<?> getRequiredType() {
		return vazkii.psi.api.internal.Vector3.class;
	}
}
