// Stand-in for Psi's SpellCompiler: walks the tricks' params, checks them, collects metadata and orders the actions.
package vazkii.psi.api.spell;

import java.util.HashSet;
import java.util.Set;

public class SpellCompiler {

	private final Spell spell;
	private final CompiledSpell compiled;
	private final Set<SpellPiece> visiting = new HashSet<>();
	private final Set<SpellPiece> done = new HashSet<>();

	public SpellCompiler(Spell spell) {
		this.spell = spell;
		this.compiled = new CompiledSpell(spell);
	}

	public CompiledSpell compile() throws SpellCompilationException {
		boolean anyTrick = false;
		// Tricks in row order (top to bottom, left to right); each one after what it reads.
		for(int y = 0; y < SpellGrid.GRID_SIZE; y++)
			for(int x = 0; x < SpellGrid.GRID_SIZE; x++) {
				SpellPiece piece = spell.grid.gridData[x][y];
				if(piece != null && piece.getPieceType() == EnumPieceType.TRICK) {
					anyTrick = true;
					build(piece);
				}
			}
		if(!anyTrick)
			throw new SpellCompilationException(SpellCompilationException.NO_TRICKS);
		return compiled;
	}

	private void build(SpellPiece piece) throws SpellCompilationException {
		if(done.contains(piece))
			return;
		if(!visiting.add(piece))
			throw new SpellCompilationException(SpellCompilationException.INFINITE_LOOP, piece.x, piece.y);

		for(SpellParam param : piece.params.values()) {
			SpellParam.Side side = piece.getParamSide(param);
			if(!side.isEnabled()) {
				if(!param.canDisable)
					throw new SpellCompilationException(SpellCompilationException.UNSET_PARAM, piece.x, piece.y);
				continue;
			}
			SpellPiece input = piece.getPieceOnSide(param);
			if(input == null)
				throw new SpellCompilationException(SpellCompilationException.NULL_PARAM, piece.x, piece.y);
			if(!param.canAccept(input))
				throw new SpellCompilationException(SpellCompilationException.INVALID_PARAM, piece.x, piece.y);
			if(param.requiresConstant() && !input.getPieceType().isConstant())
				throw new SpellCompilationException(SpellCompilationException.NON_CONSTANT, piece.x, piece.y);
			build(input);
		}

		visiting.remove(piece);
		done.add(piece);
		piece.addToMetadata(compiled.metadata);
		compiled.actions.add(piece);
	}
}
