package net.norvitra.psiaddon.common.network;

import net.minecraft.world.World;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

import vazkii.arl.network.NetworkMessage;
import vazkii.psi.common.Psi;

public class MessageWispFX extends NetworkMessage<MessageWispFX> {
	
	public double motionX, motionY, motionZ;
	public double posX, posY, posZ;
	public float r,g,b,size;
	public float maxAgeMultiplier;
	
	public MessageWispFX() { }
	
	/**
	 * Size comes before motion here, unlike MessageSparkleFX. The last argument is a float
	 * multiplier, not the int max age that MessageSparkleFX takes.
	 */
	public MessageWispFX(double posx, double posy, double posz, float r,  float g, float b, float size, double motionX, double motionY, double motionZ, float maxAgeMultiplier) {
	    this.motionX = motionX;
	    this.motionY = motionY;
	    this.motionZ = motionZ;
	    this.posX = posx;
	    this.posY = posy;
	    this.posZ = posz;
	    this.r = r;
	    this.g = g;
	    this.b = b;	    
	    this.size = size;
	    this.maxAgeMultiplier = maxAgeMultiplier;
	}
	
	@SideOnly(Side.CLIENT)
	@Override
	public IMessage handleMessage(MessageContext context) {
		// The world is read from the client player, so a player must exist when the packet is
		// handled.
		World world = Psi.proxy.getClientPlayer().func_130014_f_();
		float mX = (float)motionX;
		float mY = (float)motionY;
		float mZ = (float)motionZ;
		Psi.proxy.wispFX(world, posX, posY, posZ,  r,g,b, size,mX,mY,mZ, maxAgeMultiplier);
			
					return null;
	}
	
}
