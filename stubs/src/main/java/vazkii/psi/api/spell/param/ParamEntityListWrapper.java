// Stand-in for Psi's ParamEntityListWrapper: a spell param that takes a list of entities.
package vazkii.psi.api.spell.param;

import vazkii.psi.api.spell.SpellParam;

public class ParamEntityListWrapper extends SpellParam {

	public ParamEntityListWrapper(String name, int color, boolean canDisable, boolean constant) {
		super(name, color, canDisable, constant);
	}

	public ParamEntityListWrapper(String name, int color, boolean canDisable) {
		super(name, color, canDisable, false);
	}

	@Override
	protected Class<?> getRequiredType() {
		return vazkii.psi.api.spell.wrapper.EntityListWrapper.class;
	}
}
