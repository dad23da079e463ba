// Stand-in for Minecraft's StatBase: one statistic, known by its id (equal ids are the same statistic).
package net.minecraft.stats;

public class StatBase {
	/** statId */
	public final String field_75975_e;

	public StatBase(String id) {
		this.field_75975_e = id;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof StatBase && ((StatBase) o).field_75975_e.equals(field_75975_e);
	}

	@Override
	public int hashCode() {
		return field_75975_e.hashCode();
	}

	@Override
	public String toString() {
		return field_75975_e;
	}
}
