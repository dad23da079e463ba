// Stand-in for Minecraft's PropertyInteger: an integer block-state property over a range.
package net.minecraft.block.properties;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Compared by identity, unlike Minecraft's, which compares name and values; toString gives only
 * the name.
 */
public class PropertyInteger implements IProperty<Integer> {
	private final String name;
	private final List<Integer> allowed;

	protected PropertyInteger(String name, int min, int max) {
		if (min < 0 || max <= min)
			throw new IllegalArgumentException("Bad range for " + name + ": " + min + ".." + max);
		this.name = name;
		List<Integer> values = new ArrayList<Integer>();
		for (int i = min; i <= max; i++)
			values.add(i);
		this.allowed = Collections.unmodifiableList(values);
	}

	/** create */
	public static PropertyInteger func_177719_a(String name, int min, int max) {
		return new PropertyInteger(name, min, max);
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public Collection<Integer> getAllowedValues() {
		return allowed;
	}

	@Override
	public Class<Integer> getValueClass() {
		return Integer.class;
	}

	@Override
	public String toString() {
		return name;
	}
}
