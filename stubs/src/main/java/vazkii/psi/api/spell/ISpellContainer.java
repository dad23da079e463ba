// Stand-in for Psi's ISpellContainer: an item (spell bullet) that holds a spell.
package vazkii.psi.api.spell;

import net.minecraft.item.ItemStack;

public interface ISpellContainer {

	void setSpell(ItemStack stack, Spell spell);

	Spell getSpell(ItemStack stack);

	boolean containsSpell(ItemStack stack);
}
