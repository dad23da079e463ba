// Stand-in for Minecraft's WorldServer: the server-side world of one dimension (isRemote false).
package net.minecraft.world;

public class WorldServer extends World {
	/** Host: a server world for the dimension. Registering it in DimensionManager is the caller's job. */
	public WorldServer(int dimension) {
		super(dimension, false);
	}
}
