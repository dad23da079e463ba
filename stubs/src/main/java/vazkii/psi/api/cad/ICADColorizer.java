// Stand-in for Psi's ICADColorizer: a CAD dye component that gives the colour of the owner's spell particles.
package vazkii.psi.api.cad;

import net.minecraft.item.ItemStack;

public interface ICADColorizer {

	/** Colour of spells cast without a colorizer. */
	int DEFAULT_SPELL_COLOR = 0x13C5FF;

	/** Packed 0xRRGGBB colour. */
	int getColor(ItemStack stack);
}
