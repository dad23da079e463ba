// Stand-in for Minecraft's DataSerializer: the value type of a synced entity data entry.
package net.minecraft.network.datasync;

public class DataSerializer<T> {
	private final String name;

	DataSerializer(String name) {
		this.name = name;
	}

	@Override
	public String toString() { return name; }
}
