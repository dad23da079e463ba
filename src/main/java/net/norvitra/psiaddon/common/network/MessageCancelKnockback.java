package net.norvitra.psiaddon.common.network;

import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;
import net.norvitra.psiaddon.common.util.Updater;

import vazkii.arl.network.NetworkMessage;
import vazkii.psi.common.Psi;

public class MessageCancelKnockback extends NetworkMessage<MessageCancelKnockback> {
	
	public double motionX, motionY, motionZ;
	public double posX, posY, posZ;
	
	/**
	 * Needed so the network layer can create an empty message before filling its fields on
	 * receipt.
	 */
	public MessageCancelKnockback() { }
	
	public MessageCancelKnockback(double motionX, double motionY, double motionZ, double posx, double posy, double posz) {
	    this.motionX = motionX;
	    this.motionY = motionY;
	    this.motionZ = motionZ;
	    this.posX = posx;
	    this.posY = posy;
	    this.posZ = posz;
	}
	
	@SideOnly(Side.CLIENT)
	@Override
	public IMessage handleMessage(MessageContext context) {
		// Applied once right away, then again by the repeating task below.
		Psi.proxy.getClientPlayer().func_70016_h(motionX, motionY, motionZ);
		Psi.proxy.getClientPlayer().func_70634_a(posX, posY, posZ);
		// Keep re-applying the motion and position for a while so knockback cannot override them
		Updater.addRepeatingTask(50, 1, () -> {Psi.proxy.getClientPlayer().func_70016_h(motionX, motionY, motionZ); Psi.proxy.getClientPlayer().func_70634_a(posX, posY, posZ);});
		
		return null;
	}
	
}
