// Stand-in for Psi's ICAD: the casting device item; holds its components and stat limits.
package vazkii.psi.api.cad;

import net.minecraft.item.ItemStack;
import vazkii.psi.api.spell.EnumSpellStat;

public interface ICAD {

	/** The component stack in the slot, or the empty stack. */
	ItemStack getComponentInSlot(ItemStack stack, EnumCADComponent type);

	/** Host: the CAD's limit for a spell stat (-1 = unlimited; for COST it is the efficiency in percent). */
	int getStatValue(ItemStack stack, EnumSpellStat stat);
}
