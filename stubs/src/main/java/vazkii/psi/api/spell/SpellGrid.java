// Stand-in for Psi's SpellGrid: the 9x9 grid of pieces a spell is made of.
package vazkii.psi.api.spell;

public class SpellGrid {

	public static final int GRID_SIZE = 9;

	public final Spell spell;
	public final SpellPiece[][] gridData = new SpellPiece[GRID_SIZE][GRID_SIZE];

	public SpellGrid(Spell spell) {
		this.spell = spell;
	}

	public static boolean exists(int x, int y) {
		return x >= 0 && y >= 0 && x < GRID_SIZE && y < GRID_SIZE;
	}

	public SpellPiece getPieceAt(int x, int y) {
		return exists(x, y) ? gridData[x][y] : null;
	}

	public SpellPiece getPieceAtSideSafely(int x, int y, SpellParam.Side side) {
		return getPieceAt(x + side.offx, y + side.offy);
	}

	public void setPiece(int x, int y, SpellPiece piece) {
		if(!exists(x, y))
			throw new IllegalArgumentException("Outside the grid: " + x + "," + y);
		gridData[x][y] = piece;
		if(piece != null) {
			piece.x = x;
			piece.y = y;
		}
	}
}
