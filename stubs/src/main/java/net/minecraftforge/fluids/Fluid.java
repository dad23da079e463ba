// Stand-in for Forge's Fluid: a named fluid and the block that places it in the world (textures are not kept).
package net.minecraftforge.fluids;

import net.minecraft.block.Block;
import net.minecraft.util.ResourceLocation;

public class Fluid {
	private final String fluidName;
	private Block block;

	public Fluid(String fluidName, ResourceLocation still, ResourceLocation flowing, ResourceLocation overlay) {
		this.fluidName = fluidName.toLowerCase();
	}

	public String getName() {
		return fluidName;
	}

	public Fluid setBlock(Block block) {
		this.block = block;
		return this;
	}

	public Block getBlock() {
		return block;
	}

	@Override
	public String toString() {
		return "Fluid{" + fluidName + "}";
	}
}
