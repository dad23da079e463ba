// Stand-in for Minecraft's arrow renderer: the base of the add-on's arrow renderers; draws nothing.
package net.minecraft.client.renderer.entity;

import net.minecraft.entity.projectile.EntityArrow;

public abstract class RenderArrow<T extends EntityArrow> extends Render<T> {

	public RenderArrow(RenderManager renderManager) {
		super(renderManager);
	}
}
