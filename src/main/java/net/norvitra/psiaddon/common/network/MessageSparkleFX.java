package net.norvitra.psiaddon.common.network;

import net.minecraft.world.World;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

import vazkii.arl.network.NetworkMessage;
import vazkii.psi.common.Psi;

public class MessageSparkleFX extends NetworkMessage<MessageSparkleFX> {
	
	public double motionX, motionY, motionZ;
	public double posX, posY, posZ;
	public float r,g,b,size;
	public int m;
	
	public MessageSparkleFX() { }
	
	/**
	 * Argument order is position, colour, motion, then size and max age. MessageWispFX puts size
	 * before motion, so the argument lists are not interchangeable.
	 */
	public MessageSparkleFX(double posx, double posy, double posz, float r,  float g, float b, double motionX, double motionY, double motionZ, float size, int maxage) {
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
	    this.m = maxage;
	}
	
	@SideOnly(Side.CLIENT)
	@Override
	public IMessage handleMessage(MessageContext context) {
		World world = Psi.proxy.getClientPlayer().func_130014_f_();
		// The proxy's particle call takes float motion, so the doubles are narrowed here and lose
		// precision. Position stays double.
		float mX = (float)motionX;
		float mY = (float)motionY;
		float mZ = (float)motionZ;
		Psi.proxy.sparkleFX(world, posX, posY, posZ,  r,g,b, mX,mY,mZ, size, m);
			
					return null;
	}
	
}
