// Stand-in for Psi's CAD colorizers: a dye component whose colour is set by its metadata (index into COLORS).
package vazkii.psi.common.item;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import vazkii.psi.api.cad.ICADColorizer;

public class ItemCADColorizer extends Item implements ICADColorizer {

	public static final int[] COLORS = { 0xFFFFFF, 0xFF8000, 0xFF00FF, 0x3399FF, 0xFFFF00, 0x80FF00, 0xFF80C0, 0x404040,
			0xC0C0C0, 0x00FFFF, 0x8000FF, 0x0000FF, 0x804000, 0x008000, 0xFF0000, 0x000000 };

	@Override
	public int getColor(ItemStack stack) {
		int meta = stack.func_77952_i();
		return meta >= 0 && meta < COLORS.length ? COLORS[meta] : ICADColorizer.DEFAULT_SPELL_COLOR;
	}
}
