// Stand-in for Psi's ParamSpecific: a spell param whose accepted type is given by the subclass.
package vazkii.psi.api.spell.param;

import vazkii.psi.api.spell.SpellParam;

public abstract class ParamSpecific extends SpellParam {

	public ParamSpecific(String name, int color, boolean canDisable, boolean constant) {
		super(name, color, canDisable, constant);
	}
}
