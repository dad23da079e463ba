// Stand-in for Psi's internal MathHelper: distance between two points.
package vazkii.psi.api.internal;

public final class MathHelper {

	public static double pointDistanceSpace(double x1, double y1, double z1, double x2, double y2, double z2) {
		double dx = x1 - x2, dy = y1 - y2, dz = z1 - z2;
		return Math.sqrt(dx * dx + dy * dy + dz * dz);
	}
}
