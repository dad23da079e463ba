// Stand-in for Forge's Fluid: a named fluid with its textures and the block that places it in the world.
package net.minecraftforge.fluids;

import net.minecraft.block.Block;
import net.minecraft.util.ResourceLocation;

public class Fluid {
	private final String fluidName;
	private final ResourceLocation still;
	private final ResourceLocation flowing;
	private final ResourceLocation overlay;
	private Block block;

	public Fluid(String fluidName, ResourceLocation still, ResourceLocation flowing) {
		this(fluidName, still, flowing, null);
	}

	public Fluid(String fluidName, ResourceLocation still, ResourceLocation flowing, ResourceLocation overlay) {
		this.fluidName = fluidName.toLowerCase();
		this.still = still;
		this.flowing = flowing;
		this.overlay = overlay;
	}

	public String getName() {
		return fluidName;
	}

	public ResourceLocation getStill() {
		return still;
	}

	public ResourceLocation getFlowing() {
		return flowing;
	}

	public ResourceLocation getOverlay() {
		return overlay;
	}

	public Fluid setBlock(Block block) {
		this.block = block;
		return this;
	}

	public Block getBlock() {
		return block;
	}

	public boolean canBePlacedInWorld() {
		return block != null;
	}

	@Override
	public String toString() {
		return "Fluid{" + fluidName + "}";
	}
}
