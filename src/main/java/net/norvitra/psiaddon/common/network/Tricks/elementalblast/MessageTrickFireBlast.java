/*
 * Carries a fire blast's position, direction, distance and width to the client, where
 * handleMessage replays it in the client player's world through TrickFireBlast.doBlast.
 */
package net.norvitra.psiaddon.common.network.Tricks.elementalblast;

import net.minecraft.world.World;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;
import net.norvitra.psiaddon.common.spell.trick.common.elementalblast.TrickFireBlast;

import vazkii.arl.network.NetworkMessage;
import vazkii.arl.util.ClientTicker;
import vazkii.psi.api.internal.Vector3;
import vazkii.psi.common.Psi;

public class MessageTrickFireBlast extends NetworkMessage<MessageTrickFireBlast> {

	public double posX, posY, posZ, dirX, dirY, dirZ, distance, width;
	
	public MessageTrickFireBlast() { }
	
	public MessageTrickFireBlast(double posX, double posY, double posZ, double dirX, double dirY, double dirZ, double distance, double width) {
		this.posX = posX;
		this.posY = posY;
		this.posZ = posZ;
		this.dirX = dirX;
		this.dirY = dirY;
		this.dirZ = dirZ;
		this.distance = distance;
		this.width = width;
	}
	
	@SideOnly(Side.CLIENT)
	@Override
	public IMessage handleMessage(MessageContext context) {
		// client
		World world = Psi.proxy.getClientPlayer().func_130014_f_();
		// ClientTicker runs the blast later from its queue. doBlast gets a null second argument, 0
		// where the ice and lightning messages pass power, and the direction vector ahead of the
		// position.
		ClientTicker.addAction(() -> new TrickFireBlast().doBlast(world, null, 0, distance, width, new Vector3(dirX, dirY, dirZ), new Vector3(posX, posY, posZ)));
		// No reply message is sent back.
		return null;
	}
}
