/*
 * Links two entities with a tether on the client. The message carries both entity ids, a distance,
 * a duration and a colorizer stack as NBT. The client needs both ids to resolve before it queues
 * PieceTrickTetherEntityToEntity.tetherEntityToEntity.
 */
package net.norvitra.psiaddon.common.network.Tricks.tickingability;

import net.minecraft.entity.Entity;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;
import net.norvitra.psiaddon.common.spell.trick.motion.PieceTrickTetherEntityToEntity;

import vazkii.arl.network.NetworkMessage;
import vazkii.arl.util.ClientTicker;
import vazkii.psi.common.Psi;

public class MessageTrickTetherEntityToEntity extends NetworkMessage<MessageTrickTetherEntityToEntity> {

	public double distance;
	public double time;
	/**
	 * Both ids are resolved separately against the same client world.
	 */
	public int entityId1, entityId2;
	public NBTTagCompound cmp;

	public MessageTrickTetherEntityToEntity() { }

	/**
	 * This constructor takes distance before time, but the handler passes time before distance to
	 * tetherEntityToEntity, so keep both orders in step when changing either.
	 */
	public MessageTrickTetherEntityToEntity(Entity entity1, Entity entity2, double distance,  double time, ItemStack colorizer) {
		this.entityId1 = entity1.func_145782_y();
		this.entityId2 = entity2.func_145782_y();
		this.time = time;
		this.distance = distance;
		this.cmp = new NBTTagCompound();
		colorizer.func_77955_b(cmp);
	}

	@SideOnly(Side.CLIENT)
	@Override
	public IMessage handleMessage(MessageContext context) {
		World world = Psi.proxy.getClientPlayer().func_130014_f_();
		Entity entity1 = world.func_73045_a(entityId1);
		Entity entity2 = world.func_73045_a(entityId2);
		ItemStack colorizer = new ItemStack(cmp);
		// If either entity is missing on this client, no tether is queued.
		if (entity1 != null && entity2 != null) {
			// entity1 and entity2 keep their order from the constructor into the tether call.
			ClientTicker.addAction(() -> PieceTrickTetherEntityToEntity.tetherEntityToEntity(entity1, entity2, time, distance, colorizer));
		}
		return null;
	}
}
