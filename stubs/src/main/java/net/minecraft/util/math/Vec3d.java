// Stand-in for Minecraft's Vec3d: an immutable double vector.
package net.minecraft.util.math;

public class Vec3d {
	/** x */
	public final double field_72450_a;
	/** y */
	public final double field_72448_b;
	/** z */
	public final double field_72449_c;

	public Vec3d(double x, double y, double z) {
		// -0.0 is folded into 0.0, as vanilla does.
		this.field_72450_a = x == -0.0D ? 0.0D : x;
		this.field_72448_b = y == -0.0D ? 0.0D : y;
		this.field_72449_c = z == -0.0D ? 0.0D : z;
	}

	/** The corner (lowest coordinates) of a block or integer vector. */
	public Vec3d(Vec3i v) {
		this(v.func_177958_n(), v.func_177956_o(), v.func_177952_p());
	}

	/** addVector */
	public Vec3d func_72441_c(double x, double y, double z) {
		return new Vec3d(field_72450_a + x, field_72448_b + y, field_72449_c + z);
	}

	/** subtract(Vec3d) */
	public Vec3d func_178788_d(Vec3d v) {
		return func_178786_a(v.field_72450_a, v.field_72448_b, v.field_72449_c);
	}

	/** subtract(x, y, z) */
	public Vec3d func_178786_a(double x, double y, double z) {
		return func_72441_c(-x, -y, -z);
	}

	/** normalize: the zero vector for (nearly) zero length. */
	public Vec3d func_72432_b() {
		double len = Math.sqrt(field_72450_a * field_72450_a + field_72448_b * field_72448_b + field_72449_c * field_72449_c);
		return len < 1.0E-4D ? new Vec3d(0, 0, 0) : new Vec3d(field_72450_a / len, field_72448_b / len, field_72449_c / len);
	}

	/** lengthVector */
	public double func_72433_c() {
		return Math.sqrt(field_72450_a * field_72450_a + field_72448_b * field_72448_b + field_72449_c * field_72449_c);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof Vec3d))
			return false;
		Vec3d v = (Vec3d) o;
		return Double.compare(v.field_72450_a, field_72450_a) == 0 && Double.compare(v.field_72448_b, field_72448_b) == 0 && Double.compare(v.field_72449_c, field_72449_c) == 0;
	}

	@Override
	public int hashCode() {
		long h = Double.doubleToLongBits(field_72450_a);
		h = h * 31 + Double.doubleToLongBits(field_72448_b);
		h = h * 31 + Double.doubleToLongBits(field_72449_c);
		return (int) (h ^ (h >>> 32));
	}

	@Override
	public String toString() {
		return "(" + field_72450_a + ", " + field_72448_b + ", " + field_72449_c + ")";
	}
}
