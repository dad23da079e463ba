// Stand-in for AutoRegLib's ItemNBTHelper: reads and writes values in an item stack's tag, creating the tag when needed.
package vazkii.arl.util;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;

public class ItemNBTHelper {

	private static NBTTagCompound getOrCreate(ItemStack stack) {
		NBTTagCompound tag = stack.func_77978_p();
		if (tag == null) {
			tag = new NBTTagCompound();
			stack.func_77982_d(tag);
		}
		return tag;
	}

	public static int getInt(ItemStack stack, String key, int defaultValue) {
		NBTTagCompound tag = stack.func_77978_p();
		return tag != null && tag.func_74764_b(key) ? tag.func_74762_e(key) : defaultValue;
	}

	public static void setInt(ItemStack stack, String key, int value) {
		getOrCreate(stack).func_74768_a(key, value);
	}
}
