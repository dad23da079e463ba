/*
 * Tethers an entity to a fixed point on the client. The constructor packs the entity id, the
 * point's three coordinates, a distance, a duration and a colorizer stack written as NBT. The
 * handler rebuilds the stack and a fresh Vector3, then queues
 * PieceTrickTetherEntityToPosition.tetherEntityToPosition.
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
import net.norvitra.psiaddon.common.spell.trick.motion.PieceTrickTetherEntityToPosition;

import vazkii.arl.network.NetworkMessage;
import vazkii.arl.util.ClientTicker;
import vazkii.psi.api.internal.Vector3;
import vazkii.psi.common.Psi;

public class MessageTrickTetherEntityToPosition extends NetworkMessage<MessageTrickTetherEntityToPosition> {

	/**
	 * The point is stored as three doubles, because the payload holds primitives and NBT rather
	 * than a vector object.
	 */
	public double x, y, z;
	public double distance;
	public double time;
	public int entityId;
	public NBTTagCompound cmp;

	public MessageTrickTetherEntityToPosition() { }

	/**
	 * distance comes before time here, while the handler passes time before distance to
	 * tetherEntityToPosition.
	 */
	public MessageTrickTetherEntityToPosition(Entity entity, Vector3 position, double distance,  double time, ItemStack colorizer) {
		this.entityId = entity.func_145782_y();
		this.x = position.x;
		this.y = position.y;
		this.z = position.z;
		this.time = time;
		this.distance = distance;
		this.cmp = new NBTTagCompound();
		colorizer.func_77955_b(cmp);
	}

	@SideOnly(Side.CLIENT)
	@Override
	public IMessage handleMessage(MessageContext context) {
		World world = Psi.proxy.getClientPlayer().func_130014_f_();
		Entity entity = world.func_73045_a(entityId);
		// The colorizer is decoded before the entity check, so it is built even when no tether
		// follows.
		ItemStack colorizer = new ItemStack(cmp);
		if (entity != null) {
			// ClientTicker runs the tether later, with a new Vector3 made from the received x, y
			// and z.
			ClientTicker.addAction(() -> PieceTrickTetherEntityToPosition.tetherEntityToPosition(entity, new Vector3(x, y, z), time, distance, colorizer));
		}
		return null;
	}
}
