// Stand-in for Psi's MessageChangeSocketableSlot: client-to-server message that selects a socket on the sender's held socketable item.
package vazkii.psi.common.network.message;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumHand;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import vazkii.arl.network.NetworkMessage;
import vazkii.psi.api.cad.ISocketable;

public class MessageChangeSocketableSlot extends NetworkMessage<MessageChangeSocketableSlot> {

	public int slot;

	public MessageChangeSocketableSlot() {
	}

	public MessageChangeSocketableSlot(int slot) {
		this.slot = slot;
	}

	/** On the server: the main hand's socketable item if any, else the off hand's, gets the slot selected. */
	@Override
	public IMessage handleMessage(MessageContext context) {
		EntityPlayer player = context.getServerHandler().field_147369_b;
		ItemStack stack = player.func_184586_b(EnumHand.MAIN_HAND);
		if(stack.func_190926_b() || !(stack.func_77973_b() instanceof ISocketable))
			stack = player.func_184586_b(EnumHand.OFF_HAND);
		if(!stack.func_190926_b() && stack.func_77973_b() instanceof ISocketable) {
			ISocketable socketable = (ISocketable) stack.func_77973_b();
			if(socketable.isSocketSlotAvailable(stack, slot))
				socketable.setSelectedSlot(stack, slot);
		}
		return null;
	}
}
