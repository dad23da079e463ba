// Stand-in for Minecraft's entity render manager: finds (and makes once) the renderer for an entity class from RenderingRegistry's factories.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.entity.Entity;
import net.minecraftforge.fml.client.registry.RenderingRegistry;

public class RenderManager {

	private final Map<Class<?>, Render<?>> renderers = new HashMap<>();

	/** Host: the renderer for an entity class (or its nearest registered superclass); null when none is registered. */
	@SuppressWarnings("unchecked")
	public <T extends Entity> Render<T> getRenderer(Class<? extends Entity> entityClass) {
		for (Class<?> c = entityClass; c != null && Entity.class.isAssignableFrom(c); c = c.getSuperclass()) {
			Render<?> render = renderers.get(c);
			if (render == null) {
				render = RenderingRegistry.createRenderer((Class<? extends Entity>) c, this);
				if (render != null)
					renderers.put(c, render);
			}
			if (render != null)
				return (Render<T>) render;
		}
		return null;
	}

	/** Host: the renderer for an entity. */
	public <T extends Entity> Render<T> getRenderer(T entity) {
		return getRenderer(entity.getClass());
	}
}
