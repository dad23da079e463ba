// Stand-in for Psi's IPsimetalTool: a psimetal tool is socketable, with three sockets.
package vazkii.psi.common.item.tool;

import net.minecraft.item.ItemStack;
import vazkii.psi.api.cad.ISocketable;

public interface IPsimetalTool extends ISocketable {

	@Override
	default boolean isSocketSlotAvailable(ItemStack stack, int slot) {
		return slot >= 0 && slot < 3;
	}
}
