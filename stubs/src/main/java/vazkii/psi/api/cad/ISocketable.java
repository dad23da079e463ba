// Stand-in for Psi's ISocketable: an item with numbered sockets holding spell bullets, one of them selected.
package vazkii.psi.api.cad;

import net.minecraft.item.ItemStack;
import vazkii.psi.api.spell.ISpellContainer;
import vazkii.psi.api.spell.Spell;

public interface ISocketable {

	boolean isSocketSlotAvailable(ItemStack stack, int slot);

	boolean showSlotInRadialMenu(ItemStack stack, int slot);

	ItemStack getBulletInSocket(ItemStack stack, int slot);

	void setBulletInSocket(ItemStack stack, int slot, ItemStack bullet);

	int getSelectedSlot(ItemStack stack);

	void setSelectedSlot(ItemStack stack, int slot);

	default boolean requiresSneakForSpellSet(ItemStack stack) {
		return true;
	}

	/** Name of the spell in the selected socket's bullet, or the fallback key when there is none. */
	static String getSocketedItemName(ItemStack stack, String fallback) {
		if(stack == null || stack.func_190926_b() || !(stack.func_77973_b() instanceof ISocketable))
			return fallback;
		ISocketable socketable = (ISocketable) stack.func_77973_b();
		ItemStack item = socketable.getBulletInSocket(stack, socketable.getSelectedSlot(stack));
		if(item == null || item.func_190926_b() || !(item.func_77973_b() instanceof ISpellContainer))
			return fallback;
		Spell spell = ((ISpellContainer) item.func_77973_b()).getSpell(item);
		return spell == null ? fallback : spell.name;
	}
}
