// Stand-in for Psi's EnumPieceType: what kind of piece a spell piece is.
package vazkii.psi.api.spell;

public enum EnumPieceType {
	TRICK, OPERATOR, SELECTOR, CONSTANT;

	public boolean isConstant() {
		return this == CONSTANT;
	}
}
