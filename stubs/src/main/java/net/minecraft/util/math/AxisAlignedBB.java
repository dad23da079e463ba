// Stand-in for Minecraft's AxisAlignedBB: an immutable axis-aligned box (grow, expand, intersect, contains).
package net.minecraft.util.math;

public class AxisAlignedBB {
	/** minX */
	public final double field_72340_a;
	/** minY */
	public final double field_72338_b;
	/** minZ */
	public final double field_72339_c;
	/** maxX */
	public final double field_72336_d;
	/** maxY */
	public final double field_72337_e;
	/** maxZ */
	public final double field_72334_f;

	/** Two opposite corners in any order: each axis is sorted into min and max. */
	public AxisAlignedBB(double x1, double y1, double z1, double x2, double y2, double z2) {
		this.field_72340_a = Math.min(x1, x2);
		this.field_72338_b = Math.min(y1, y2);
		this.field_72339_c = Math.min(z1, z2);
		this.field_72336_d = Math.max(x1, x2);
		this.field_72337_e = Math.max(y1, y2);
		this.field_72334_f = Math.max(z1, z2);
	}

	/** grow(d): d more on every side (shrinks for negative d). */
	public AxisAlignedBB func_186662_g(double d) {
		return new AxisAlignedBB(field_72340_a - d, field_72338_b - d, field_72339_c - d, field_72336_d + d, field_72337_e + d, field_72334_f + d);
	}

	/** expand(x, y, z): stretches only towards the sign of each value (a box swept by a motion). */
	public AxisAlignedBB func_72321_a(double x, double y, double z) {
		double minX = field_72340_a, minY = field_72338_b, minZ = field_72339_c;
		double maxX = field_72336_d, maxY = field_72337_e, maxZ = field_72334_f;
		if (x < 0) minX += x; else maxX += x;
		if (y < 0) minY += y; else maxY += y;
		if (z < 0) minZ += z; else maxZ += z;
		return new AxisAlignedBB(minX, minY, minZ, maxX, maxY, maxZ);
	}

	/** intersects(box): overlapping interiors (touching faces do not count). */
	public boolean func_72326_a(AxisAlignedBB o) {
		return field_72340_a < o.field_72336_d && field_72336_d > o.field_72340_a && field_72338_b < o.field_72337_e && field_72337_e > o.field_72338_b
				&& field_72339_c < o.field_72334_f && field_72334_f > o.field_72339_c;
	}

	/** contains(Vec3d): strictly inside. */
	public boolean func_72318_a(Vec3d v) {
		return v.field_72450_a > field_72340_a && v.field_72450_a < field_72336_d
				&& v.field_72448_b > field_72338_b && v.field_72448_b < field_72337_e
				&& v.field_72449_c > field_72339_c && v.field_72449_c < field_72334_f;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof AxisAlignedBB))
			return false;
		AxisAlignedBB b = (AxisAlignedBB) o;
		// Compares with ==, so 0.0 and -0.0 match and NaN never does; vanilla compares with
		// Double.compare.
		return field_72340_a == b.field_72340_a && field_72338_b == b.field_72338_b && field_72339_c == b.field_72339_c
				&& field_72336_d == b.field_72336_d && field_72337_e == b.field_72337_e && field_72334_f == b.field_72334_f;
	}

	@Override
	public int hashCode() {
		long h = Double.doubleToLongBits(field_72340_a);
		h = h * 31 + Double.doubleToLongBits(field_72338_b);
		h = h * 31 + Double.doubleToLongBits(field_72339_c);
		h = h * 31 + Double.doubleToLongBits(field_72336_d);
		h = h * 31 + Double.doubleToLongBits(field_72337_e);
		h = h * 31 + Double.doubleToLongBits(field_72334_f);
		return (int) (h ^ (h >>> 32));
	}

	@Override
	public String toString() {
		return "box[" + field_72340_a + ", " + field_72338_b + ", " + field_72339_c + " -> " + field_72336_d + ", " + field_72337_e + ", " + field_72334_f + "]";
	}
}
