// Stand-in for Psi's own basic spell pieces (numbers, caster, positions...), registered so a host can feed the add-on's pieces.
package vazkii.psi.common.spell.base;

import vazkii.psi.api.PsiAPI;
import vazkii.psi.common.spell.selector.entity.PieceSelectorNearby;

public final class ModBasePieces {

	/**
	 * This stub registers only seven pieces; Psi itself registers many more.
	 */
	public static void init() {
		PsiAPI.registerSpellPiece("constantNumber", PieceConstantNumber.class);
		PsiAPI.registerSpellPiece("selectorCaster", PieceSelectorCaster.class);
		PsiAPI.registerSpellPiece("selectorFocalPoint", PieceSelectorFocalPoint.class);
		PsiAPI.registerSpellPiece("selectorNearby", PieceSelectorNearby.class);
		PsiAPI.registerSpellPiece("operatorEntityPosition", PieceOperatorEntityPosition.class);
		PsiAPI.registerSpellPiece("operatorEntityLook", PieceOperatorEntityLook.class);
		PsiAPI.registerSpellPiece("operatorVectorConstruct", PieceOperatorVectorConstruct.class);
	}
}
