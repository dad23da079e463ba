/*
 * Carries a magic blast and its colorizer item to the client. The constructor serializes the
 * colorizer stack into an NBT compound. handleMessage rebuilds the stack from it and replays the
 * blast through a TrickMagicBlast built with that stack.
 */
package net.norvitra.psiaddon.common.network.Tricks.elementalblast;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;
import net.norvitra.psiaddon.common.spell.trick.common.elementalblast.TrickMagicBlast;

import vazkii.arl.network.NetworkMessage;
import vazkii.arl.util.ClientTicker;
import vazkii.psi.api.internal.Vector3;
import vazkii.psi.common.Psi;

public class MessageTrickMagicBlast extends NetworkMessage<MessageTrickMagicBlast> {

	public double posX, posY, posZ, dirX, dirY, dirZ, distance, width;
	public NBTTagCompound cmp;
	
	public MessageTrickMagicBlast() { }
	
	public MessageTrickMagicBlast(double posX, double posY, double posZ, double dirX, double dirY, double dirZ, double distance, double width, ItemStack colorizer) {
		this.posX = posX;
		this.posY = posY;
		this.posZ = posZ;
		this.dirX = dirX;
		this.dirY = dirY;
		this.dirZ = dirZ;
		this.distance = distance;
		this.width = width;
		this.cmp = new NBTTagCompound();
		// func_77955_b writes the stack into cmp. colorizer must be non-null, since its method is
		// called directly.
		colorizer.func_77955_b(cmp);
	}
	
	@SideOnly(Side.CLIENT)
	@Override
	public IMessage handleMessage(MessageContext context) {
		// client
		World world = Psi.proxy.getClientPlayer().func_130014_f_();
		// Rebuilt once per message, before the action is queued, so the lambda captures this one
		// stack.
		ItemStack colorizer = new ItemStack(this.cmp);
		ClientTicker.addAction(() -> new TrickMagicBlast(colorizer).doBlast(world, null, 0, distance, width, new Vector3(dirX, dirY, dirZ), new Vector3(posX, posY, posZ)));
		return null;
	}
}
