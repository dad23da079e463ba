// Stand-in for Minecraft's BlockStateContainer: every state a block can be in (one per combination of property values).
package net.minecraft.block.state;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.IProperty;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;

/**
 * Unlike Minecraft's container, which sorts properties by name and rejects bad property names or
 * properties with fewer than two values, this stub checks nothing and keeps the order given, so
 * states are built and listed in that order.
 */
public class BlockStateContainer {
	private final Block block;
	private final List<IProperty<?>> properties;
	private final List<StateImplementation> states = new ArrayList<StateImplementation>();
	private final Map<Map<IProperty<?>, Comparable<?>>, StateImplementation> byValues = new LinkedHashMap<Map<IProperty<?>, Comparable<?>>, StateImplementation>();

	public BlockStateContainer(Block block, IProperty<?>... properties) {
		this.block = block;
		List<IProperty<?>> props = new ArrayList<IProperty<?>>();
		Collections.addAll(props, properties);
		this.properties = Collections.unmodifiableList(props);
		build(0, new LinkedHashMap<IProperty<?>, Comparable<?>>());
	}

	private void build(int index, LinkedHashMap<IProperty<?>, Comparable<?>> values) {
		if (index == properties.size()) {
			Map<IProperty<?>, Comparable<?>> copy = Collections.unmodifiableMap(new LinkedHashMap<IProperty<?>, Comparable<?>>(values));
			StateImplementation s = new StateImplementation(this, copy, states.size());
			states.add(s);
			byValues.put(copy, s);
			return;
		}
		IProperty<?> p = properties.get(index);
		for (Comparable<?> v : p.getAllowedValues()) {
			values.put(p, v);
			build(index + 1, values);
		}
		values.remove(p);
	}

	public Block getBlock() {
		return block;
	}

	public List<IProperty<?>> getProperties() {
		return properties;
	}

	/** All states, the default (each property at its first allowed value) first. */
	public List<StateImplementation> getValidStates() {
		return Collections.unmodifiableList(states);
	}

	public IBlockState getBaseState() {
		return states.get(0);
	}

	public static class StateImplementation implements IBlockState {
		private final BlockStateContainer container;
		private final Map<IProperty<?>, Comparable<?>> values;
		private final int index;

		StateImplementation(BlockStateContainer container, Map<IProperty<?>, Comparable<?>> values, int index) {
			this.container = container;
			this.values = values;
			this.index = index;
		}

		/** Host: position of this state among its block's states (its "metadata"). */
		public int getIndex() {
			// Minecraft's state has no such index; there the metadata comes from
			// Block.getMetaFromState, which need not match this position.
			return index;
		}

		@Override
		public Block func_177230_c() {
			return container.block;
		}

		@Override
		public Material func_185904_a() {
			return container.block.getMaterial(this);
		}

		@Override
		public <T extends Comparable<T>, V extends T> IBlockState func_177226_a(IProperty<T> property, V value) {
			if (!values.containsKey(property))
				throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + container.block);
			if (!property.getAllowedValues().contains(value))
				throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + container.block + ", it is not an allowed value");
			Map<IProperty<?>, Comparable<?>> wanted = new LinkedHashMap<IProperty<?>, Comparable<?>>(values);
			wanted.put(property, value);
			return container.byValues.get(wanted);
		}

		@Override
		public boolean func_185913_b() {
			return container.block.isFullBlock(this);
		}

		@Override
		public boolean func_191058_s() {
			return func_185904_a().func_76230_c() && container.block.isFullCube(this);
		}

		@Override
		public boolean isSideSolid(IBlockAccess world, BlockPos pos, EnumFacing side) {
			return container.block.isSideSolid(this, world, pos, side);
		}

		@Override
		@SuppressWarnings("unchecked")
		public <T extends Comparable<T>> T getValue(IProperty<T> property) {
			if (!values.containsKey(property))
				throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + container.block);
			return (T) values.get(property);
		}

		@Override
		public Map<IProperty<?>, Comparable<?>> getProperties() {
			return values;
		}

		@Override
		public String toString() {
			String name = String.valueOf(container.block.getRegistryName());
			// Prints as name{level=0} through the map's own format, where Minecraft prints
			// name[level=0].
			return values.isEmpty() ? name : name + values;
		}
	}
}
