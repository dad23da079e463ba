// Stand-in for Minecraft's IProperty: a named block-state property with its allowed values.
package net.minecraft.block.properties;

import java.util.Collection;

public interface IProperty<T extends Comparable<T>> {
	/** Host: the property's name. */
	String getName();

	/** Host: the values it may take, smallest first (the first is a block's default). */
	Collection<T> getAllowedValues();

	/** Host: the type of its values. */
	Class<T> getValueClass();
}
