// Stand-in for Psi's CommonProxy: the dedicated-server side, where particles are not drawn and there is no client player.
package vazkii.psi.common.core.proxy;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import vazkii.psi.api.cad.ICADColorizer;

public class CommonProxy {

	public EntityPlayer getClientPlayer() {
		return null;
	}

	/** The colorizer's colour (a plain Psi blue when it is not a colorizer). */
	public int getColorForColorizer(ItemStack colorizer) {
		if(colorizer == null || colorizer.func_190926_b() || !(colorizer.func_77973_b() instanceof ICADColorizer))
			return ICADColorizer.DEFAULT_SPELL_COLOR;
		return ((ICADColorizer) colorizer.func_77973_b()).getColor(colorizer);
	}

	public void sparkleFX(World world, double x, double y, double z, float r, float g, float b, float motionx, float motiony, float motionz, float size, int m) {
		// Nothing to draw on a server.
	}

	public void sparkleFX(double x, double y, double z, float r, float g, float b, float motionx, float motiony, float motionz, float size, int m) {
		// Nothing to draw on a server.
	}

	public void sparkleFX(World world, double x, double y, double z, float r, float g, float b, float gravity, float size, int m) {
		// Nothing to draw on a server.
	}

	public void sparkleFX(World world, double x, double y, double z, float r, float g, float b, float size, int m) {
		// Nothing to draw on a server.
	}

	public void wispFX(World world, double x, double y, double z, float r, float g, float b, float size, float motionx, float motiony, float motionz, float maxAgeMul) {
		// Nothing to draw on a server.
	}

	public void wispFX(World world, double x, double y, double z, float r, float g, float b, float size, float gravity, float maxAgeMul) {
		// Nothing to draw on a server.
	}

	public void wispFX(World world, double x, double y, double z, float r, float g, float b, float size, float gravity) {
		// Nothing to draw on a server.
	}

	public void wispFX(World world, double x, double y, double z, float r, float g, float b, float size, float motionx, float motiony, float motionz) {
		// Nothing to draw on a server.
	}
}
