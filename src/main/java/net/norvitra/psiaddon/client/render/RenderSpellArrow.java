/*
 * Draws spell arrows with the vanilla arrow renderer and a single fixed spell_arrow texture under
 * the psiaddons domain, returned for every entity alike.
 */
package net.norvitra.psiaddon.client.render;

import net.minecraft.client.renderer.entity.RenderArrow;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.util.ResourceLocation;
import net.norvitra.psiaddon.common.entity.EntitySpellArrow;

public class RenderSpellArrow extends RenderArrow<EntitySpellArrow> {

    public static final ResourceLocation RES_SPELL_ARROW = new ResourceLocation("psiaddons:textures/entity/spell_arrow.png");

    public RenderSpellArrow(RenderManager renderManagerIn) {
        super(renderManagerIn);
    }

    @Override
    protected ResourceLocation func_110775_a(EntitySpellArrow entity) {
        return RES_SPELL_ARROW;
    }
}
