// Stand-in for Psi's PsiRenderHelper: splits a packed 0xRRGGBB colour into its 0-255 channels.
package vazkii.psi.client.core.helper;

public final class PsiRenderHelper {

	public static int r(int color) {
		return (color >> 16) & 0xFF;
	}

	public static int g(int color) {
		return (color >> 8) & 0xFF;
	}

	public static int b(int color) {
		return color & 0xFF;
	}
}
