// Stand-in for FML's rendering registry: keeps each entity class's renderer factory.
package net.minecraftforge.fml.client.registry;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.entity.Entity;

public class RenderingRegistry {

	private static final Map<Class<? extends Entity>, IRenderFactory<?>> factories = new LinkedHashMap<>();

	/** registerEntityRenderingHandler: the factory that makes the renderer for this entity class (a later call replaces it). */
	public static <T extends Entity> void registerEntityRenderingHandler(Class<T> entityClass, IRenderFactory<? super T> factory) {
		if (entityClass == null || factory == null)
			throw new IllegalArgumentException("entity class and factory are required");
		factories.put(entityClass, factory);
	}

	/** Host: entity class -> factory, in registration order. */
	public static Map<Class<? extends Entity>, IRenderFactory<?>> getFactories() {
		return Collections.unmodifiableMap(factories);
	}

	/** Host: a new renderer for exactly this entity class from its factory, or null when none is registered. */
	public static Render<?> createRenderer(Class<? extends Entity> entityClass, RenderManager manager) {
		IRenderFactory<?> factory = factories.get(entityClass);
		return factory == null ? null : factory.createRenderFor(manager);
	}

	/** Host: forgets every factory. */
	public static void reset() {
		factories.clear();
	}
}
