package net.norvitra.psiaddon.common.network.Tricks.tickingability;

import net.minecraft.entity.Entity;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;
import net.norvitra.psiaddon.common.spell.trick.motion.PieceTrickGrappleEntityToPosition;

import vazkii.arl.network.NetworkMessage;
import vazkii.arl.util.ClientTicker;
import vazkii.psi.api.internal.Vector3;
import vazkii.psi.common.Psi;

/**
 * Sends a grapple toward a point to the client. The constructor packs the entity id, the target
 * coordinates, a distance and a colorizer stack, written into an NBT compound. The client rebuilds
 * the stack and the position vector, then queues
 * PieceTrickGrappleEntityToPosition.grappleEntityToPosition on ClientTicker.
 */
public class MessageTrickGrappleEntityToPosition extends NetworkMessage<MessageTrickGrappleEntityToPosition> {

	/**
	 * The vector is split into three doubles, so the payload holds only primitive fields and NBT.
	 */
	public double x, y, z;
	public double distance;
	public int entityId;
	/**
	 * Holds the colorizer stack written out as NBT, because an ItemStack field is not sent
	 * directly.
	 */
	public NBTTagCompound cmp;

	public MessageTrickGrappleEntityToPosition() { }

	public MessageTrickGrappleEntityToPosition(Entity entity, Vector3 position, double distance, ItemStack colorizer) {
		this.entityId = entity.func_145782_y();
		this.x = position.x;
		this.y = position.y;
		this.z = position.z;
		this.distance = distance;
		this.cmp = new NBTTagCompound();
		// The colorizer is written into cmp, so a null colorizer fails here on the sending side.
		colorizer.func_77955_b(cmp);
	}

	@SideOnly(Side.CLIENT)
	@Override
	public IMessage handleMessage(MessageContext context) {
		World world = Psi.proxy.getClientPlayer().func_130014_f_();
		Entity entity = world.func_73045_a(entityId);
		// The stack is rebuilt from cmp before the null check, so it is decoded even when the
		// entity is missing.
		ItemStack colorizer = new ItemStack(cmp);
		if (entity != null) {
			// A new Vector3 is made from x, y and z at this point, so the callee gets its own
			// instance.
			ClientTicker.addAction(() -> PieceTrickGrappleEntityToPosition.grappleEntityToPosition(entity, new Vector3(x, y, z), distance, colorizer));
		}
		return null;
	}
}
