// Stand-in for Minecraft's BlockPos: an immutable integer block position with neighbour/offset helpers.
package net.minecraft.util.math;

import net.minecraft.util.EnumFacing;

public class BlockPos extends Vec3i {
	public BlockPos(int x, int y, int z) {
		super(x, y, z);
	}

	/** Floors each coordinate, so (0.5, -0.5, 2.9) is block (0, -1, 2). */
	public BlockPos(double x, double y, double z) {
		super(x, y, z);
	}

	public BlockPos(Vec3d v) {
		this(v.field_72450_a, v.field_72448_b, v.field_72449_c);
	}

	public BlockPos(Vec3i v) {
		this(v.func_177958_n(), v.func_177956_o(), v.func_177952_p());
	}

	/** add(double, double, double): offsets are added to the block coordinates, then floored. */
	public BlockPos func_177963_a(double dx, double dy, double dz) {
		if (dx == 0 && dy == 0 && dz == 0)
			return this;
		return new BlockPos(func_177958_n() + dx, func_177956_o() + dy, func_177952_p() + dz);
	}

	/** add(int, int, int) */
	public BlockPos func_177982_a(int dx, int dy, int dz) {
		if (dx == 0 && dy == 0 && dz == 0)
			return this;
		return new BlockPos(func_177958_n() + dx, func_177956_o() + dy, func_177952_p() + dz);
	}

	/** up() */
	public BlockPos func_177984_a() {
		return func_177982_a(0, 1, 0);
	}

	/** down() */
	public BlockPos func_177977_b() {
		return func_177982_a(0, -1, 0);
	}

	/** offset(EnumFacing): the neighbour on that side. */
	public BlockPos func_177972_a(EnumFacing facing) {
		switch (facing) {
		case DOWN:
			return func_177982_a(0, -1, 0);
		case UP:
			return func_177982_a(0, 1, 0);
		case NORTH:
			return func_177982_a(0, 0, -1);
		case SOUTH:
			return func_177982_a(0, 0, 1);
		case WEST:
			return func_177982_a(-1, 0, 0);
		case EAST:
			return func_177982_a(1, 0, 0);
		default:
			return this;
		}
	}
}
