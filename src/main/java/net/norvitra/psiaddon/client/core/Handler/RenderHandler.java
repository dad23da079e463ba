/*
 * Registers a renderer factory for each of the two arrow entity types, pairing each entity class
 * with a renderer constructor reference; ClientProxy.preInit calls init.
 */
package net.norvitra.psiaddon.client.core.Handler;

import net.minecraftforge.fml.client.registry.RenderingRegistry;
import net.norvitra.psiaddon.client.core.render.RenderPhantomArrow;
import net.norvitra.psiaddon.client.core.render.RenderSpellArrow;
import net.norvitra.psiaddon.common.entity.EntitySpellArrow;
import net.norvitra.psiaddon.common.entity.projectile.EntityPhantomArrow;

public class RenderHandler {

    public static void init() {
        RenderingRegistry.registerEntityRenderingHandler(EntityPhantomArrow.class, RenderPhantomArrow::new);
        RenderingRegistry.registerEntityRenderingHandler(EntitySpellArrow.class, RenderSpellArrow::new);

    }
}
