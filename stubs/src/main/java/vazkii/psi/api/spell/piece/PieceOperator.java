// Stand-in for Psi's PieceOperator: a piece that computes a value from its params.
package vazkii.psi.api.spell.piece;

import vazkii.psi.api.spell.EnumPieceType;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellPiece;

public abstract class PieceOperator extends SpellPiece {

	public PieceOperator(Spell spell) {
		super(spell);
	}

	@Override
	public EnumPieceType getPieceType() {
		return EnumPieceType.OPERATOR;
	}
}
