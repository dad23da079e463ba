// Stand-in for Minecraft's EntityPlayerMP: a player on the server (messages to it go through the network
// stand-in).
package net.minecraft.entity.player;

import net.minecraft.world.WorldServer;

public class EntityPlayerMP extends EntityPlayer {
	/** Host: a server player called name in world. */
	public EntityPlayerMP(WorldServer world, String name) {
		super(world, name);
	}
}
