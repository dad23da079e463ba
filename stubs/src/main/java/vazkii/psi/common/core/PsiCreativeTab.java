// Stand-in for Psi's PsiCreativeTab: Psi's creative inventory tab.
package vazkii.psi.common.core;

import net.minecraft.creativetab.CreativeTabs;

public class PsiCreativeTab extends CreativeTabs {

	public static final PsiCreativeTab INSTANCE = new PsiCreativeTab();

	public PsiCreativeTab() {
		super("psi");
	}
}
