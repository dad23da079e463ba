// Stand-in for Psi's caster selector: the player casting the spell.
package vazkii.psi.common.spell.base;

import net.minecraft.entity.player.EntityPlayer;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.api.spell.piece.PieceSelector;

public class PieceSelectorCaster extends PieceSelector {

	public PieceSelectorCaster(Spell spell) {
		super(spell);
	}

	@Override
	public Object execute(SpellContext context) {
		return context.caster;
	}

	@Override
	public Class<?> getEvaluationType() {
		return EntityPlayer.class;
	}
}
