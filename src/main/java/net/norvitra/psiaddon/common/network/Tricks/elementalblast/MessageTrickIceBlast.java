/*
 * Carries an ice blast's position, direction, distance, width and power to the client, where
 * handleMessage replays it in the client player's world through TrickIceBlast.doBlast.
 */
package net.norvitra.psiaddon.common.network.Tricks.elementalblast;

import net.minecraft.world.World;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;
import net.norvitra.psiaddon.common.spell.trick.common.elementalblast.TrickIceBlast;

import vazkii.arl.network.NetworkMessage;
import vazkii.arl.util.ClientTicker;
import vazkii.psi.api.internal.Vector3;
import vazkii.psi.common.Psi;

public class MessageTrickIceBlast extends NetworkMessage<MessageTrickIceBlast> {

	/**
	 * Unlike the air, earth, fire and magic messages, power is carried here and forwarded to
	 * doBlast instead of 0.
	 */
	public double posX, posY, posZ, dirX, dirY, dirZ, distance, width, power;
	
	public MessageTrickIceBlast() { }
	
	public MessageTrickIceBlast(double posX, double posY, double posZ, double dirX, double dirY, double dirZ, double distance, double width, double power) {
		this.posX = posX;
		this.posY = posY;
		this.posZ = posZ;
		this.dirX = dirX;
		this.dirY = dirY;
		this.dirZ = dirZ;
		this.distance = distance;
		this.width = width;
		this.power = power;
	}
	
	@SideOnly(Side.CLIENT)
	@Override
	public IMessage handleMessage(MessageContext context) {
		// client
		World world = Psi.proxy.getClientPlayer().func_130014_f_();
		// The action is queued on ClientTicker. Its lambda reads the fields when it runs, and
		// passes direction ahead of position.
		ClientTicker.addAction(() -> new TrickIceBlast().doBlast(world, null, power, distance, width, new Vector3(dirX, dirY, dirZ), new Vector3(posX, posY, posZ)));
		return null;
	}
}
