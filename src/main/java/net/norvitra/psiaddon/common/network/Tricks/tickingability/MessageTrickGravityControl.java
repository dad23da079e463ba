/*
 * Applies a timed gravity change to an entity on the client. The message carries the entity id, a
 * duration and a gravity value. The client resolves the entity in the client player's world and
 * queues PieceTrickGravityControl.addGravityControlSpell with both values.
 */
package net.norvitra.psiaddon.common.network.Tricks.tickingability;

import net.minecraft.entity.Entity;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;
import net.norvitra.psiaddon.common.spell.trick.motion.PieceTrickGravityControl;

import vazkii.arl.network.NetworkMessage;
import vazkii.arl.util.ClientTicker;
import vazkii.psi.common.Psi;

public class MessageTrickGravityControl extends NetworkMessage<MessageTrickGravityControl> {

	public double gravity;
	public double time;
	public int entityId;

	public MessageTrickGravityControl() { }

	/**
	 * The constructor takes time before gravity, the same order the handler passes them on.
	 */
	public MessageTrickGravityControl(Entity entity, double time, double gravity) {
		this.entityId = entity.func_145782_y();
		this.time = time;
		this.gravity = gravity;
	}

	@SideOnly(Side.CLIENT)
	@Override
	public IMessage handleMessage(MessageContext context) {
		World world = Psi.proxy.getClientPlayer().func_130014_f_();
		Entity entity = world.func_73045_a(entityId);
		// When the entity is not present on this client, the time and gravity values are
		// discarded.
		if (entity != null) {
			// The action runs later on ClientTicker, not inside the network handler.
			ClientTicker.addAction(() -> PieceTrickGravityControl.addGravityControlSpell(entity, time, gravity));
		}
		return null;
	}
}
