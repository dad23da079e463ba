/*
 * Starts a timed reflection effect on an entity on the client. The constructor stores the entity
 * id and the duration, and writes the colorizer stack into an NBT compound. The handler rebuilds
 * the stack, resolves the entity and queues PieceTrickReflection.addReflectionSpell with both
 * values.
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
import net.norvitra.psiaddon.common.spell.trick.defense.PieceTrickReflection;

import vazkii.arl.network.NetworkMessage;
import vazkii.arl.util.ClientTicker;
import vazkii.psi.common.Psi;

public class MessageTrickReflection extends NetworkMessage<MessageTrickReflection> {

	public double time;
	public int entityId;
	/**
	 * The colorizer travels in this compound, and receipt rebuilds it with new ItemStack(cmp).
	 */
	public NBTTagCompound cmp;

	public MessageTrickReflection() { }

	public MessageTrickReflection(Entity entity, double time, ItemStack colorizer) {
		this.entityId = entity.func_145782_y();
		this.time = time;
		this.cmp = new NBTTagCompound();
		// Writing into a freshly made compound means cmp holds only this stack's data.
		colorizer.func_77955_b(cmp);
	}

	@SideOnly(Side.CLIENT)
	@Override
	public IMessage handleMessage(MessageContext context) {
		World world = Psi.proxy.getClientPlayer().func_130014_f_();
		Entity entity = world.func_73045_a(entityId);
		ItemStack colorizer = new ItemStack(cmp);
		// No entity with this id on the client means nothing is queued, though the stack has
		// already been rebuilt.
		if (entity != null) {
			ClientTicker.addAction(() -> PieceTrickReflection.addReflectionSpell(entity, time, colorizer));
		}
		return null;
	}
}
