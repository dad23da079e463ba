// Stand-in for Psi's PieceSelector: a piece that picks something from the cast (caster, nearby entities, ...).
package vazkii.psi.api.spell.piece;

import vazkii.psi.api.spell.EnumPieceType;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellPiece;

public abstract class PieceSelector extends SpellPiece {

	public PieceSelector(Spell spell) {
		super(spell);
	}

	@Override
	public EnumPieceType getPieceType() {
		return EnumPieceType.SELECTOR;
	}
}
