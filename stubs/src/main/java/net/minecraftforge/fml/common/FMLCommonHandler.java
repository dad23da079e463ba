// Stand-in for FML's FMLCommonHandler: reports the loaded side and hands out the running server.
package net.minecraftforge.fml.common;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.fml.relauncher.Side;

public class FMLCommonHandler {
	private static final FMLCommonHandler INSTANCE = new FMLCommonHandler();

	private Side side = Side.SERVER;

	public static FMLCommonHandler instance() {
		return INSTANCE;
	}

	public MinecraftServer getMinecraftServerInstance() {
		return MinecraftServer.getServer();
	}

	public Side getSide() {
		return side;
	}

	/** Host: set by the Loader (Side.SERVER until then). */
	public void setSide(Side side) {
		this.side = side;
	}
}
