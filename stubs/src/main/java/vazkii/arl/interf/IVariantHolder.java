// Stand-in for AutoRegLib's IVariantHolder: an item with named variants whose names carry the mod's namespace prefix.
package vazkii.arl.interf;

import net.minecraft.client.renderer.ItemMeshDefinition;

public interface IVariantHolder {

	String[] getVariants();

	ItemMeshDefinition getCustomMeshDefinition();

	String getModNamespace();

	/** "namespace:", put before variant and registry names. */
	default String getPrefix() {
		return getModNamespace() + ":";
	}
}
