// Stand-in for NetHandlerPlayServer: a server player's connection; here only carries the player a message came from.
package net.minecraft.network;

import net.minecraft.entity.player.EntityPlayerMP;

public class NetHandlerPlayServer {
	public EntityPlayerMP field_147369_b;

	/**
	 * Takes only the player; vanilla also takes the server and connection.
	 */
	public NetHandlerPlayServer(EntityPlayerMP player) {
		this.field_147369_b = player;
	}
}
