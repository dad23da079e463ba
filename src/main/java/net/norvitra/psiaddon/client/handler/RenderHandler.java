/*
 * Registers the client renderers for the two arrow entity types, pairing each entity class with a
 * factory built from its renderer's constructor.
 */
package net.norvitra.psiaddon.client.handler;

import net.minecraftforge.fml.client.registry.RenderingRegistry;
import net.norvitra.psiaddon.client.render.RenderPhantomArrow;
import net.norvitra.psiaddon.client.render.RenderSpellArrow;
import net.norvitra.psiaddon.common.entity.EntitySpellArrow;
import net.norvitra.psiaddon.common.entity.projectile.EntityPhantomArrow;

public class RenderHandler {

    public static void init() {
        RenderingRegistry.registerEntityRenderingHandler(EntityPhantomArrow.class, RenderPhantomArrow::new);
        RenderingRegistry.registerEntityRenderingHandler(EntitySpellArrow.class, RenderSpellArrow::new);
    }
}
