// Stand-in for Minecraft's EnchantmentHelper: reads enchantment levels from a stack's NBT
// (here kept in the stack tag's "ench" compound as registry name -> level; see ItemStack.addEnchantment).
package net.minecraft.enchantment;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;

public class EnchantmentHelper {
	/** getEnchantmentLevel: 0 when the stack is empty or lacks the enchantment. */
	public static int func_77506_a(Enchantment enchantment, ItemStack stack) {
		if (stack == null || stack.func_190926_b())
			return 0;
		NBTTagCompound tag = stack.func_77978_p();
		if (tag == null || !tag.func_74764_b(ItemStack.ENCHANTMENTS_TAG))
			return 0;
		NBTTagCompound ench = tag.func_74775_l(ItemStack.ENCHANTMENTS_TAG);
		String key = enchantment.getRegistryName().toString();
		return ench.func_74764_b(key) ? Math.max(0, ench.func_74762_e(key)) : 0;
	}
}
