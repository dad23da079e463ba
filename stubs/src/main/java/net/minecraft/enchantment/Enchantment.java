// Stand-in for Minecraft's Enchantment: an enchantment kind, known by its registry name.
package net.minecraft.enchantment;

import net.minecraft.util.ResourceLocation;

public class Enchantment {
	private final ResourceLocation registryName;
	private final int maxLevel;

	public Enchantment(ResourceLocation registryName, int maxLevel) {
		this.registryName = registryName;
		this.maxLevel = maxLevel;
	}

	public ResourceLocation getRegistryName() {
		return registryName;
	}

	@Override
	public String toString() {
		return "Enchantment{" + registryName + "}";
	}
}
