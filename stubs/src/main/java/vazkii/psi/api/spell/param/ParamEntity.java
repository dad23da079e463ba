// Stand-in for Psi's ParamEntity: a spell param that takes an entity.
package vazkii.psi.api.spell.param;

import vazkii.psi.api.spell.SpellParam;

public class ParamEntity extends SpellParam {

	public ParamEntity(String name, int color, boolean canDisable, boolean constant) {
		super(name, color, canDisable, constant);
	}

	public ParamEntity(String name, int color, boolean canDisable) {
		super(name, color, canDisable, false);
	}

	@Override
	protected Class<?> getRequiredType() {
		return net.minecraft.entity.Entity.class;
	}
}
