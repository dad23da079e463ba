// Stand-in for Forge's registry implementation: keeps entries by registry name (read through getRegistryName()).
package net.minecraftforge.registries;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.util.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
	private final Class<V> type;
	private final Map<ResourceLocation, V> entries = new LinkedHashMap<ResourceLocation, V>();

	public ForgeRegistry(Class<V> type) {
		this.type = type;
	}

	@Override
	public Class<V> getRegistrySuperType() {
		return type;
	}

	/** The entry's registry name, as its own getRegistryName() reports it. */
	public static ResourceLocation nameOf(Object value) {
		try {
			Method m = value.getClass().getMethod("getRegistryName");
			m.setAccessible(true);
			Object name = m.invoke(value);
			return (ResourceLocation) name;
		} catch (NoSuchMethodException e) {
			throw new IllegalArgumentException(value + " has no getRegistryName()", e);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void register(V value) {
		if (value == null)
			throw new NullPointerException("Can't register a null " + type.getSimpleName());
		if (!type.isInstance(value))
			throw new IllegalArgumentException(value + " is not a " + type.getName());
		ResourceLocation name = nameOf(value);
		// A missing name gives an IllegalStateException in this stub, whereas Forge's registry
		// rejects a null name with a NullPointerException from its null check.
		if (name == null)
			throw new IllegalStateException("Can't register " + value + " without a registry name");
		// Any repeated name throws here, even when the same object is registered again. Forge only
		// logs a warning when the identical object is re-registered under its own name.
		if (entries.containsKey(name))
			throw new IllegalStateException(type.getSimpleName() + " " + name + " registered twice");
		entries.put(name, value);
	}

	@Override
	@SafeVarargs
	public final void registerAll(V... values) {
		for (V v : values)
			register(v);
	}

	@Override
	public boolean containsKey(ResourceLocation key) {
		return entries.containsKey(key);
	}

	@Override
	public boolean containsValue(V value) {
		return entries.containsValue(value);
	}

	@Override
	public V getValue(ResourceLocation key) {
		return entries.get(key);
	}

	@Override
	public ResourceLocation getKey(V value) {
		for (Map.Entry<ResourceLocation, V> e : entries.entrySet())
			if (e.getValue() == value)
				return e.getKey();
		return null;
	}

	@Override
	public Set<ResourceLocation> getKeys() {
		return Collections.unmodifiableSet(new LinkedHashSet<ResourceLocation>(entries.keySet()));
	}

	@Override
	public Collection<V> getValues() {
		return Collections.unmodifiableList(new ArrayList<V>(entries.values()));
	}

	/** Host: empty the registry. */
	public void clear() {
		entries.clear();
	}
}
