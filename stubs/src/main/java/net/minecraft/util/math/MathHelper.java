// Stand-in for Minecraft's MathHelper: float trigonometry, square roots and floors.
package net.minecraft.util.math;

public class MathHelper {
	/** sin (radians) */
	public static float func_76126_a(float value) {
		// Exact here; vanilla sin uses a lookup table.
		return (float) Math.sin(value);
	}

	/** cos (radians) */
	public static float func_76134_b(float value) {
		return (float) Math.cos(value);
	}

	/** sqrt of a float */
	public static float func_76129_c(float value) {
		return (float) Math.sqrt(value);
	}

	/** sqrt of a double, as a float */
	public static float func_76133_a(double value) {
		return (float) Math.sqrt(value);
	}

	/** atan2(y, x) */
	public static double func_181159_b(double y, double x) {
		return Math.atan2(y, x);
	}

	/** floor of a double */
	public static int func_76128_c(double value) {
		return (int) Math.floor(value);
	}

}
