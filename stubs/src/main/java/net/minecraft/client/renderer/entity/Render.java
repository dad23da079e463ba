// Stand-in for Minecraft's entity renderer: knows its render manager and the entity's texture; draws nothing.
package net.minecraft.client.renderer.entity;

import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;

public abstract class Render<T extends Entity> {

	protected final RenderManager field_76990_c;

	protected Render(RenderManager renderManager) {
		this.field_76990_c = renderManager;
	}

	/** getEntityTexture. */
	protected abstract ResourceLocation func_110775_a(T entity);

	/** Host: the render manager this renderer was made for. */
	public RenderManager getRenderManager() {
		return field_76990_c;
	}
}
