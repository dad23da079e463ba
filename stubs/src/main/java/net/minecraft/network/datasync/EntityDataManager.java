// Stand-in for Minecraft's EntityDataManager: an entity's keyed values; a key must be registered (with its
// default) before it is read or written, as in the game.
package net.minecraft.network.datasync;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.entity.Entity;

public class EntityDataManager {
	private final Entity entity;
	private final Map<DataParameter<?>, Object> values = new IdentityHashMap<DataParameter<?>, Object>();

	public EntityDataManager(Entity entity) {
		this.entity = entity;
	}

	/** createKey */
	public static <T> DataParameter<T> func_187226_a(Class<? extends Entity> owner, DataSerializer<T> serializer) {
		return new DataParameter<T>(owner, serializer);
	}

	/** register: adds the key with its default value. */
	public <T> void func_187214_a(DataParameter<T> key, T value) {
		if(values.containsKey(key)) throw new IllegalArgumentException("Duplicate data key " + key + " for " + entity);
		values.put(key, value);
	}

	/** get */
	@SuppressWarnings("unchecked")
	public <T> T func_187225_a(DataParameter<T> key) {
		if(!values.containsKey(key)) throw new IllegalArgumentException("Unregistered data key " + key + " for " + entity);
		return (T) values.get(key);
	}

	/** set */
	public <T> void func_187227_b(DataParameter<T> key, T value) {
		if(!values.containsKey(key)) throw new IllegalArgumentException("Unregistered data key " + key + " for " + entity);
		// Vanilla also calls the entity's notifyDataManagerChange when the value differs; this
		// stub never does.
		values.put(key, value);
	}
}
