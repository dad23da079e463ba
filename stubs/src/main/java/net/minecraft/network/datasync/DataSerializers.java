// Stand-in for Minecraft's DataSerializers: the value types synced data can hold (those the add-on uses).
package net.minecraft.network.datasync;

import net.minecraft.item.ItemStack;

public class DataSerializers {
	/** VARINT */
	public static final DataSerializer<Integer> field_187192_b = new DataSerializer<Integer>("varint");
	/** FLOAT */
	public static final DataSerializer<Float> field_187193_c = new DataSerializer<Float>("float");
	/** STRING */
	public static final DataSerializer<String> field_187194_d = new DataSerializer<String>("string");
	/** ITEM_STACK */
	public static final DataSerializer<ItemStack> field_187196_f = new DataSerializer<ItemStack>("item_stack");
	/** BOOLEAN */
	public static final DataSerializer<Boolean> field_187198_h = new DataSerializer<Boolean>("boolean");
}
