/*
 * Asks a client to cancel gravity control on one entity. The server-side constructor stores only
 * the entity's id. On arrival the client looks that id up in the client player's world and queues
 * PieceTrickCancelGravityControl.cancelGravityControl for the entity.
 */
package net.norvitra.psiaddon.common.network.Tricks.tickingability;

import net.minecraft.entity.Entity;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;
import net.norvitra.psiaddon.common.spell.trick.motion.PieceTrickCancelGravityControl;

import vazkii.arl.network.NetworkMessage;
import vazkii.arl.util.ClientTicker;
import vazkii.psi.common.Psi;

public class MessageTrickCancelGravityControl extends NetworkMessage<MessageTrickCancelGravityControl> {

	public int entityId;

	/**
	 * The empty constructor lets the network layer create the message before it fills in entityId.
	 */
	public MessageTrickCancelGravityControl() { }

	public MessageTrickCancelGravityControl(Entity entity) {
		this.entityId = entity.func_145782_y();
	}

	@SideOnly(Side.CLIENT)
	@Override
	public IMessage handleMessage(MessageContext context) {
		World world = Psi.proxy.getClientPlayer().func_130014_f_();
		Entity entity = world.func_73045_a(entityId);
		// An id the client cannot resolve, such as an entity not loaded on this client, drops the
		// message silently.
		if (entity != null) {
			// The call is queued on ClientTicker rather than run inside the network handler.
			ClientTicker.addAction(() -> PieceTrickCancelGravityControl.cancelGravityControl(entity));
		}
		// Returning null sends no reply.
		return null;
	}
}
