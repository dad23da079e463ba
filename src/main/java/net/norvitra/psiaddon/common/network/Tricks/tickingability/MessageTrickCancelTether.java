/*
 * Carries a tether-cancel request from server to client by entity id. The handler runs only on the
 * client. It resolves the id against the client player's world and hands the matching entity to
 * PieceTrickCancelTetherEntity.cancelTether through ClientTicker.
 */
package net.norvitra.psiaddon.common.network.Tricks.tickingability;

import net.minecraft.entity.Entity;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;
import net.norvitra.psiaddon.common.spell.trick.motion.PieceTrickCancelTetherEntity;

import vazkii.arl.network.NetworkMessage;
import vazkii.arl.util.ClientTicker;
import vazkii.psi.common.Psi;

public class MessageTrickCancelTether extends NetworkMessage<MessageTrickCancelTether> {

	public int entityId;

	/**
	 * The no-argument form exists so an instance can be made on receipt, before its fields are
	 * set.
	 */
	public MessageTrickCancelTether() { }

	public MessageTrickCancelTether(Entity entity) {
		this.entityId = entity.func_145782_y();
	}

	@SideOnly(Side.CLIENT)
	@Override
	public IMessage handleMessage(MessageContext context) {
		World world = Psi.proxy.getClientPlayer().func_130014_f_();
		Entity entity = world.func_73045_a(entityId);
		// If no entity has this id on the client, nothing is queued and no reply is sent.
		if (entity != null) {
			// ClientTicker runs this later, outside the message handler.
			ClientTicker.addAction(() -> PieceTrickCancelTetherEntity.cancelTether(entity));
		}
		return null;
	}
}
