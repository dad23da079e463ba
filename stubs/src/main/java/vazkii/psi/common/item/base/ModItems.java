// Stand-in for Psi's ModItems: Psi's items (material, CAD, spell bullet, colorizer).
package vazkii.psi.common.item.base;

import net.minecraft.item.Item;
import vazkii.psi.common.item.ItemCAD;
import vazkii.psi.common.item.ItemCADColorizer;
import vazkii.psi.common.item.ItemSpellBullet;

public final class ModItems {

	/** Psi's materials by metadata: 0 psidust, 1 psimetal, 2 psigem. */
	public static final Item material = new Item().setRegistryName("psi:material");
	public static final ItemCAD cad = (ItemCAD) new ItemCAD().setRegistryName("psi:cad");
	public static final ItemSpellBullet spellBullet = (ItemSpellBullet) new ItemSpellBullet().setRegistryName("psi:spell_bullet");
	public static final ItemCADColorizer cadColorizer = (ItemCADColorizer) new ItemCADColorizer().setRegistryName("psi:cad_colorizer");
}
