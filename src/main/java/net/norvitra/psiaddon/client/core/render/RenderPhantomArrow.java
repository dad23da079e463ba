/*
 * Draws phantom arrows with the standard arrow renderer and changes only the texture: the
 * overridden func_110775_a returns the same psiaddons phantom_arrow.png location for every entity.
 */
package net.norvitra.psiaddon.client.core.render;

import net.minecraft.client.renderer.entity.RenderArrow;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.util.ResourceLocation;
import net.norvitra.psiaddon.common.entity.projectile.EntityPhantomArrow;

public class RenderPhantomArrow extends RenderArrow<EntityPhantomArrow>{

    /**
     * One shared instance serves every phantom arrow drawn.
     */
    public static final ResourceLocation RES_PHANTOM_ARROW = new ResourceLocation("psiaddons:textures/entity/phantom_arrow.png");

    public RenderPhantomArrow(RenderManager renderManagerIn) {
        super(renderManagerIn);
    }

    @Override
    protected ResourceLocation func_110775_a(EntityPhantomArrow entity) {
        return RES_PHANTOM_ARROW;
    }
}
