/*
 * Tells the client to negate fall damage for an entity for a given time. Only the entity id and
 * the duration travel. The client looks the entity up in its own world and queues
 * PieceTrickNegateFallDamage.negateFallDamage.
 */
package net.norvitra.psiaddon.common.network.Tricks.tickingability;

import net.minecraft.entity.Entity;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;
import net.norvitra.psiaddon.common.spell.trick.motion.PieceTrickNegateFallDamage;

import vazkii.arl.network.NetworkMessage;
import vazkii.arl.util.ClientTicker;
import vazkii.psi.common.Psi;

public class MessageTrickNegateFallDamage extends NetworkMessage<MessageTrickNegateFallDamage> {

	public double time;
	public int entityId;

	/**
	 * An instance is created through this constructor on the receiving side, and the network layer
	 * then fills entityId and time.
	 */
	public MessageTrickNegateFallDamage() { }

	public MessageTrickNegateFallDamage(Entity entity, double time) {
		this.entityId = entity.func_145782_y();
		this.time = time;
	}

	@SideOnly(Side.CLIENT)
	@Override
	public IMessage handleMessage(MessageContext context) {
		World world = Psi.proxy.getClientPlayer().func_130014_f_();
		Entity entity = world.func_73045_a(entityId);
		// An unresolved id ends handling with no action and no reply.
		if (entity != null) {
			// time is forwarded unchanged, so its unit is whatever negateFallDamage expects.
			ClientTicker.addAction(() -> PieceTrickNegateFallDamage.negateFallDamage(entity, time));
		}
		return null;
	}
}
