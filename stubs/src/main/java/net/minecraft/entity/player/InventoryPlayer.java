// Stand-in for Minecraft's InventoryPlayer: 36 main slots (0-8 the hotbar), 4 armour slots (36-39) and the
// off hand (40); the selected hotbar slot is the main-hand item.
package net.minecraft.entity.player;

import java.util.Arrays;
import java.util.List;

import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;

public class InventoryPlayer {
	/** mainInventory */
	public final NonNullList<ItemStack> field_70462_a = NonNullList.func_191197_a(36, ItemStack.field_190927_a);
	/** armorInventory */
	public final NonNullList<ItemStack> field_70460_b = NonNullList.func_191197_a(4, ItemStack.field_190927_a);
	/** offHandInventory */
	public final NonNullList<ItemStack> field_184439_c = NonNullList.func_191197_a(1, ItemStack.field_190927_a);
	/** currentItem: the selected hotbar slot */
	public int field_70461_c;
	/** player */
	public EntityPlayer field_70458_d;
	private final List<NonNullList<ItemStack>> lists = Arrays.asList(field_70462_a, field_70460_b, field_184439_c);

	public InventoryPlayer(EntityPlayer player) {
		this.field_70458_d = player;
	}

	/** getSizeInventory */
	public int func_70302_i_() { return 41; }

	/** getStackInSlot */
	public ItemStack func_70301_a(int slot) {
		for(NonNullList<ItemStack> list : lists) {
			if(slot < list.size()) return list.get(slot);
			slot -= list.size();
		}
		return ItemStack.field_190927_a;
	}

	/** getCurrentItem */
	public ItemStack func_70448_g() {
		return field_70461_c >= 0 && field_70461_c < 9 ? field_70462_a.get(field_70461_c) : ItemStack.field_190927_a;
	}

	/** addItemStackToInventory: into the first empty main slot. */
	public boolean func_70441_a(ItemStack stack) {
		if(stack.func_190926_b()) return false;
		// Unlike Minecraft, nothing merges into matching stacks: the whole stack takes one empty
		// slot.
		for(int i = 0; i < field_70462_a.size(); i++)
			if(field_70462_a.get(i).func_190926_b()) {
				field_70462_a.set(i, stack);
				return true;
			}
		return false;
	}

	/** deleteStack: empties the slot holding this very stack. */
	public void func_184437_d(ItemStack stack) {
		for(NonNullList<ItemStack> list : lists)
			for(int i = 0; i < list.size(); i++)
				if(list.get(i) == stack) {
					list.set(i, ItemStack.field_190927_a);
					return;
				}
	}

	/** Host: one tick of the items held: each non-empty main and off-hand stack gets Item.onUpdate. */
	void tick() {
		for(int i = 0; i < field_70462_a.size(); i++) {
			ItemStack stack = field_70462_a.get(i);
			if(!stack.func_190926_b()) stack.func_77973_b().func_77663_a(stack, field_70458_d.field_70170_p, field_70458_d, i, i == field_70461_c);
		}
		// Armour slots are skipped here, while Minecraft ticks them too.
		ItemStack off = field_184439_c.get(0);
		if(!off.func_190926_b()) off.func_77973_b().func_77663_a(off, field_70458_d.field_70170_p, field_70458_d, 0, false);
	}
}
