// Stand-in for Psi's focal point selector: the entity the spell is cast from (caster, arrow, ...).
package vazkii.psi.common.spell.base;

import net.minecraft.entity.Entity;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.api.spell.piece.PieceSelector;

public class PieceSelectorFocalPoint extends PieceSelector {

	public PieceSelectorFocalPoint(Spell spell) {
		super(spell);
	}

	@Override
	public Object execute(SpellContext context) {
		return context.focalPoint;
	}

	@Override
	public Class<?> getEvaluationType() {
		return Entity.class;
	}
}
