// Stand-in for Minecraft's IBlockState: a block together with the values of its properties.
package net.minecraft.block.state;

import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.IProperty;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;

public interface IBlockState {
	/** getBlock */
	Block func_177230_c();

	/** getMaterial */
	Material func_185904_a();

	/** withProperty: the state of the same block with one property changed (states are shared, so == works). */
	<T extends Comparable<T>, V extends T> IBlockState func_177226_a(IProperty<T> property, V value);

	/** isFullBlock: an opaque full cube. */
	boolean func_185913_b();

	/** causesSuffocation: a full cube that blocks movement. */
	boolean func_191058_s();

	/** Forge's isSideSolid. */
	boolean isSideSolid(IBlockAccess world, BlockPos pos, EnumFacing side);

	/** Host: the value of a property of this state. */
	<T extends Comparable<T>> T getValue(IProperty<T> property);

	/** Host: all property values of this state. */
	Map<IProperty<?>, Comparable<?>> getProperties();
}
