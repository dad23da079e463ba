// Stand-in for Psi's CompiledSpell: a spell's pieces in run order plus its metadata; runs them with a SpellContext.
package vazkii.psi.api.spell;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.text.TextComponentTranslation;

public class CompiledSpell {

	public final Spell sourceSpell;
	public final SpellMetadata metadata = new SpellMetadata();
	/** Pieces in the order they run: every piece after the pieces it reads. */
	public final List<SpellPiece> actions = new ArrayList<>();
	/** Host: message of the last runtime error, or null. */
	public String lastError;

	public CompiledSpell(Spell sourceSpell) {
		this.sourceSpell = sourceSpell;
	}

	/** Runs every action in order; a runtime error stops the cast and is passed on. */
	public void execute(SpellContext context) throws SpellRuntimeException {
		context.evaluatedObjects = new Object[SpellGrid.GRID_SIZE][SpellGrid.GRID_SIZE];
		for(SpellPiece piece : actions) {
			if(context.stopped)
				break;
			context.evaluatedObjects[piece.x][piece.y] = piece.execute(context);
		}
	}

	/** Runs the spell; a runtime error is recorded and told to the caster instead of thrown. */
	public boolean safeExecute(SpellContext context) {
		lastError = null;
		try {
			execute(context);
			return true;
		} catch(SpellRuntimeException e) {
			lastError = e.getMessage();
			if(context.caster != null && context.caster.field_70170_p != null && !context.caster.field_70170_p.field_72995_K)
				context.caster.func_145747_a(new TextComponentTranslation(e.getMessage()));
			return false;
		}
	}
}
