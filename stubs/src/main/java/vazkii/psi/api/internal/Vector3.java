// Stand-in for Psi's Vector3: a mutable 3D vector (operations change this vector and return it; copy() first to keep it).
package vazkii.psi.api.internal;

import net.minecraft.entity.Entity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;

public class Vector3 {

	public double x, y, z;

	public Vector3() {
	}

	public Vector3(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Vector3(Vector3 vec) {
		this(vec.x, vec.y, vec.z);
	}

	public Vector3(Vec3d vec) {
		this(vec.field_72450_a, vec.field_72448_b, vec.field_72449_c);
	}

	public static Vector3 fromEntity(Entity e) {
		return new Vector3(e.field_70165_t, e.field_70163_u, e.field_70161_v);
	}

	public Vector3 copy() {
		return new Vector3(this);
	}

	public Vector3 add(Vector3 vec) {
		return add(vec.x, vec.y, vec.z);
	}

	public Vector3 add(double dx, double dy, double dz) {
		x += dx;
		y += dy;
		z += dz;
		return this;
	}

	public Vector3 subtract(Vector3 vec) {
		return add(-vec.x, -vec.y, -vec.z);
	}

	public Vector3 multiply(double f) {
		x *= f;
		y *= f;
		z *= f;
		return this;
	}

	public Vector3 negate() {
		return multiply(-1);
	}

	public double mag() {
		return Math.sqrt(x * x + y * y + z * z);
	}

	public Vector3 normalize() {
		double mag = mag();
		if(mag != 0)
			multiply(1 / mag);
		return this;
	}

	/** Turns this vector into one perpendicular to it: this x (0,0,1) when z is 0 (so it stays non-zero), else (1,0,0) x this. */
	public Vector3 perpendicular() {
		double ox = x, oy = y, oz = z;
		if(oz == 0) {
			x = oy;
			y = -ox;
			z = 0;
		} else {
			x = 0;
			y = -oz;
			z = oy;
		}
		return this;
	}

	private double dotProduct(Vector3 vec) {
		return x * vec.x + y * vec.y + z * vec.z;
	}

	private Vector3 crossProduct(Vector3 vec) {
		double cx = y * vec.z - z * vec.y;
		double cy = z * vec.x - x * vec.z;
		double cz = x * vec.y - y * vec.x;
		x = cx;
		y = cy;
		z = cz;
		return this;
	}

	/** Rotates this vector by angle (radians) about the axis, right-handed (Rodrigues' formula). */
	public Vector3 rotate(double angle, Vector3 axis) {
		Vector3 k = axis.copy().normalize();
		double cos = Math.cos(angle), sin = Math.sin(angle);
		Vector3 v = copy();
		Vector3 cross = k.copy().crossProduct(v);
		double dot = k.dotProduct(v);
		x = v.x * cos + cross.x * sin + k.x * dot * (1 - cos);
		y = v.y * cos + cross.y * sin + k.y * dot * (1 - cos);
		z = v.z * cos + cross.z * sin + k.z * dot * (1 - cos);
		return this;
	}

	public Vec3d toVec3D() {
		return new Vec3d(x, y, z);
	}

	public BlockPos toBlockPos() {
		return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
	}

	@Override
	public boolean equals(Object o) {
		if(!(o instanceof Vector3))
			return false;
		Vector3 v = (Vector3) o;
		return x == v.x && y == v.y && z == v.z;
	}

	@Override
	public int hashCode() {
		return Double.hashCode(x) * 31 * 31 + Double.hashCode(y) * 31 + Double.hashCode(z);
	}

	@Override
	public String toString() {
		return "Vector3[" + x + ", " + y + ", " + z + "]";
	}
}
