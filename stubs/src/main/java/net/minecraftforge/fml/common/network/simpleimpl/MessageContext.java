// Stand-in for FML's MessageContext: tells a received message which side it arrived on and, on the server, who sent it.
package net.minecraftforge.fml.common.network.simpleimpl;

import net.minecraft.network.NetHandlerPlayServer;
import net.minecraftforge.fml.relauncher.Side;

public class MessageContext {
	public final Side side;
	private final NetHandlerPlayServer serverHandler;

	public MessageContext(Side side, NetHandlerPlayServer serverHandler) {
		this.side = side;
		this.serverHandler = serverHandler;
	}

	/** The sender's connection on the server; null for a message received on the client. */
	public NetHandlerPlayServer getServerHandler() {
		return serverHandler;
	}
}
