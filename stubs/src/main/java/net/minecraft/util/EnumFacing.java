// Stand-in for Minecraft's EnumFacing: the six directions with their unit vectors.
package net.minecraft.util;

import net.minecraft.util.math.Vec3i;

public enum EnumFacing {
	DOWN(0, -1, 0),
	UP(0, 1, 0),
	NORTH(0, 0, -1),
	SOUTH(0, 0, 1),
	WEST(-1, 0, 0),
	EAST(1, 0, 0);

	private final int x;
	private final int y;
	private final int z;

	EnumFacing(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/** getDirectionVec: the unit step towards this side. */
	public Vec3i func_176730_m() {
		return new Vec3i(x, y, z);
	}

	/** getFacingFromVector: the side whose direction is closest to the vector (NORTH for a zero vector). */
	public static EnumFacing func_176737_a(float vx, float vy, float vz) {
		EnumFacing best = NORTH;
		float bestDot = Float.MIN_VALUE;
		for (EnumFacing f : values()) {
			float dot = vx * f.x + vy * f.y + vz * f.z;
			if (dot > bestDot) {
				bestDot = dot;
				best = f;
			}
		}
		return best;
	}
}
