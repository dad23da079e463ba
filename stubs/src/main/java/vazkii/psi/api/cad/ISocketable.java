// Stand-in for Psi's ISocketable: an item with numbered sockets holding spell bullets, one of them selected
// (kept in the stack's NBT).
package vazkii.psi.api.cad;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import vazkii.psi.api.spell.ISpellContainer;
import vazkii.psi.api.spell.Spell;

public interface ISocketable {

	String TAG_BULLET_PREFIX = "bullet";
	String TAG_SELECTED_SLOT = "selectedSlot";

	/** The stack's tag, made on first use. */
	static NBTTagCompound tag(ItemStack stack) {
		NBTTagCompound cmp = stack.func_77978_p();
		if(cmp == null) {
			cmp = new NBTTagCompound();
			stack.func_77982_d(cmp);
		}
		return cmp;
	}

	boolean isSocketSlotAvailable(ItemStack stack, int slot);

	default boolean showSlotInRadialMenu(ItemStack stack, int slot) {
		return isSocketSlotAvailable(stack, slot - 1);
	}

	default ItemStack getBulletInSocket(ItemStack stack, int slot) {
		NBTTagCompound cmp = tag(stack);
		String key = TAG_BULLET_PREFIX + slot;
		if(!cmp.func_74764_b(key))
			return ItemStack.field_190927_a;
		return new ItemStack(cmp.func_74775_l(key));
	}

	default void setBulletInSocket(ItemStack stack, int slot, ItemStack bullet) {
		NBTTagCompound bulletCmp = new NBTTagCompound();
		if(bullet != null && !bullet.func_190926_b())
			bullet.func_77955_b(bulletCmp);
		tag(stack).func_74782_a(TAG_BULLET_PREFIX + slot, bulletCmp);
	}

	default int getSelectedSlot(ItemStack stack) {
		return tag(stack).func_74762_e(TAG_SELECTED_SLOT);
	}

	default void setSelectedSlot(ItemStack stack, int slot) {
		tag(stack).func_74768_a(TAG_SELECTED_SLOT, slot);
	}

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
