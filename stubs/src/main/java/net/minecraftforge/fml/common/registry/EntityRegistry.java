// Stand-in for FML's EntityRegistry: records each mod entity registration so the host can list them.
package net.minecraftforge.fml.common.registry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;

public class EntityRegistry {

	/** One registered mod entity. */
	public static final class Entry {
		public final ResourceLocation registryName;
		public final Class<? extends Entity> entityClass;
		public final String name;
		public final int id;
		public final Object mod;
		public final int trackingRange;
		public final int updateFrequency;
		public final boolean sendsVelocityUpdates;

		Entry(ResourceLocation registryName, Class<? extends Entity> entityClass, String name, int id, Object mod, int trackingRange, int updateFrequency, boolean sendsVelocityUpdates) {
			this.registryName = registryName;
			this.entityClass = entityClass;
			this.name = name;
			this.id = id;
			this.mod = mod;
			this.trackingRange = trackingRange;
			this.updateFrequency = updateFrequency;
			this.sendsVelocityUpdates = sendsVelocityUpdates;
		}

		@Override
		public String toString() {
			return name + "#" + id + " -> " + entityClass.getName();
		}
	}

	private static final List<Entry> entries = new ArrayList<Entry>();

	public static void registerModEntity(ResourceLocation registryName, Class<? extends Entity> entityClass, String entityName, int id, Object mod, int trackingRange, int updateFrequency, boolean sendsVelocityUpdates) {
		for (Entry e : entries) {
			if (e.registryName.equals(registryName))
				throw new IllegalStateException("Entity " + registryName + " registered twice");
			if (e.mod == mod && e.id == id)
				throw new IllegalStateException("Entity id " + id + " used twice (" + e.name + ", " + entityName + ")");
		}
		// Only records the entry. Forge's method also registers the entity with the game's entity
		// registry so it can be spawned and tracked.
		entries.add(new Entry(registryName, entityClass, entityName, id, mod, trackingRange, updateFrequency, sendsVelocityUpdates));
	}

	/** Host: registrations in call order. */
	public static List<Entry> getEntries() {
		return Collections.unmodifiableList(entries);
	}

	/** Host: forget all registrations. */
	public static void reset() {
		entries.clear();
	}
}
