/*
 * Draws phantom arrows with the vanilla arrow renderer, changing only the texture: every instance
 * gets the same phantom_arrow image under the psiaddons domain, whatever the entity.
 */
package net.norvitra.psiaddon.client.render;

import net.minecraft.client.renderer.entity.RenderArrow;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.util.ResourceLocation;
import net.norvitra.psiaddon.common.entity.projectile.EntityPhantomArrow;

public class RenderPhantomArrow extends RenderArrow<EntityPhantomArrow> {

    public static final ResourceLocation RES_PHANTOM_ARROW = new ResourceLocation("psiaddons:textures/entity/phantom_arrow.png");

    public RenderPhantomArrow(RenderManager renderManagerIn) {
        super(renderManagerIn);
    }

    @Override
    protected ResourceLocation func_110775_a(EntityPhantomArrow entity) {
        return RES_PHANTOM_ARROW;
    }
}
