/*
 * Makes an entity glow on the client for a limited time. The message carries the entity id and a
 * duration. The client resolves the entity, then queues an action that turns glowing on and
 * schedules a Delayer task to turn it off again.
 */
package net.norvitra.psiaddon.common.network.Tricks.tickingability;

import net.minecraft.entity.Entity;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;
import net.norvitra.psiaddon.common.spell.trick.miscellaneous.PieceTrickDetectEntities;
import net.norvitra.psiaddon.common.util.Delayer;

import vazkii.arl.network.NetworkMessage;
import vazkii.arl.util.ClientTicker;
import vazkii.psi.common.Psi;

public class MessageTrickDetectEntities extends NetworkMessage<MessageTrickDetectEntities> {

	public double time;
	public int entityId;

	public MessageTrickDetectEntities() { }

	public MessageTrickDetectEntities(Entity entity, double time) {
		this.entityId = entity.func_145782_y();
		this.time = time;
	}

	@SideOnly(Side.CLIENT)
	@Override
	public IMessage handleMessage(MessageContext context) {
		// Each lookup uses the receiving player's world, so an entity from a different world does
		// not resolve.
		World world = Psi.proxy.getClientPlayer().func_130014_f_();
		Entity entity = world.func_73045_a(entityId);
		if (entity != null) {
			ClientTicker.addAction(() -> {
				PieceTrickDetectEntities.setEntityGlowing(entity, true);
				// The off task is scheduled only once the on step has run, and time is scaled by
				// 1000 and truncated, so 2.5 becomes 2500 and 0.0004 becomes 0.
				Delayer.addDelayedTask((long) (time * 1000), () -> {
					PieceTrickDetectEntities.setEntityGlowing(entity, false);
				});
			});
		}
		return null;
	}
}
