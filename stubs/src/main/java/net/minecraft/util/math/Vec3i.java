// Stand-in for Minecraft's Vec3i: an immutable integer vector (the base of BlockPos).
package net.minecraft.util.math;

public class Vec3i implements Comparable<Vec3i> {
	private final int x;
	private final int y;
	private final int z;

	public Vec3i(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/** Each coordinate is floored to the integer below. */
	public Vec3i(double x, double y, double z) {
		this(MathHelper.func_76128_c(x), MathHelper.func_76128_c(y), MathHelper.func_76128_c(z));
	}

	/** getX */
	public int func_177958_n() {
		return x;
	}

	/** getY */
	public int func_177956_o() {
		return y;
	}

	/** getZ */
	public int func_177952_p() {
		return z;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof Vec3i))
			return false;
		Vec3i v = (Vec3i) o;
		return x == v.x && y == v.y && z == v.z;
	}

	@Override
	public int hashCode() {
		return (y + z * 31) * 31 + x;
	}

	/** Ordered by y, then z, then x. */
	@Override
	public int compareTo(Vec3i o) {
		if (y != o.y)
			return y - o.y;
		if (z != o.z)
			return z - o.z;
		return x - o.x;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "{x=" + x + ", y=" + y + ", z=" + z + "}";
	}
}
