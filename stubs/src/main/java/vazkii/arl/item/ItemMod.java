// Stand-in for AutoRegLib's ItemMod: base of ARL items; here only its text helpers (translate, add a tooltip line) are used.
package vazkii.arl.item;

import java.util.List;

import net.minecraft.client.resources.I18n;
import net.minecraft.item.Item;
import vazkii.arl.interf.IVariantHolder;

public abstract class ItemMod extends Item implements IVariantHolder {

	/** The translation of a key (the key itself when no translation is known). */
	public static String local(String key) {
		return I18n.func_135052_a(key);
	}

	/** Adds the translated key, formatted with the arguments, as one tooltip line. */
	public static void addToTooltip(List<String> tooltip, String key, Object... format) {
		tooltip.add(I18n.func_135052_a(key, format));
	}
}
