// Stand-in for Psi's IPsimetalTool: a psimetal tool is socketable; bullets and the selected slot live in its NBT.
package vazkii.psi.common.item.tool;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import vazkii.psi.api.cad.ISocketable;

public interface IPsimetalTool extends ISocketable {

	String TAG_BULLET_PREFIX = "bullet";
	String TAG_SELECTED_SLOT = "selectedSlot";

	static NBTTagCompound tag(ItemStack stack) {
		NBTTagCompound cmp = stack.func_77978_p();
		if(cmp == null) {
			cmp = new NBTTagCompound();
			stack.func_77982_d(cmp);
		}
		return cmp;
	}

	@Override
	default boolean isSocketSlotAvailable(ItemStack stack, int slot) {
		return slot >= 0 && slot < 3;
	}

	@Override
	default boolean showSlotInRadialMenu(ItemStack stack, int slot) {
		return isSocketSlotAvailable(stack, slot - 1);
	}

	@Override
	default ItemStack getBulletInSocket(ItemStack stack, int slot) {
		NBTTagCompound cmp = tag(stack);
		String key = TAG_BULLET_PREFIX + slot;
		if(!cmp.func_74764_b(key))
			return ItemStack.field_190927_a;
		return new ItemStack(cmp.func_74775_l(key));
	}

	@Override
	default void setBulletInSocket(ItemStack stack, int slot, ItemStack bullet) {
		NBTTagCompound bulletCmp = new NBTTagCompound();
		if(bullet != null && !bullet.func_190926_b())
			bullet.func_77955_b(bulletCmp);
		tag(stack).func_74782_a(TAG_BULLET_PREFIX + slot, bulletCmp);
	}

	@Override
	default int getSelectedSlot(ItemStack stack) {
		return tag(stack).func_74762_e(TAG_SELECTED_SLOT);
	}

	@Override
	default void setSelectedSlot(ItemStack stack, int slot) {
		tag(stack).func_74768_a(TAG_SELECTED_SLOT, slot);
	}
}
