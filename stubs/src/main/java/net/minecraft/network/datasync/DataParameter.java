// Stand-in for Minecraft's DataParameter: a key of an entity's synced data (compared by identity).
package net.minecraft.network.datasync;

/**
 * Carries no numeric id; vanilla keys carry one and compare by it.
 */
public class DataParameter<T> {
	private final Class<?> owner;
	private final DataSerializer<T> serializer;

	DataParameter(Class<?> owner, DataSerializer<T> serializer) {
		this.owner = owner;
		this.serializer = serializer;
	}

	@Override
	public String toString() { return owner.getSimpleName() + "/" + serializer; }
}
