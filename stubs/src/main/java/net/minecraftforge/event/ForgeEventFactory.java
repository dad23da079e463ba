// Stand-in for Forge's ForgeEventFactory: posts the bow-nock event and turns its outcome into an action result.
package net.minecraftforge.event;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ArrowNockEvent;

public class ForgeEventFactory {

	/** Null when no listener decided; a FAIL result when a listener cancelled the nock. */
	public static ActionResult<ItemStack> onArrowNock(ItemStack item, World world, EntityPlayer player, EnumHand hand, boolean hasAmmo) {
		ArrowNockEvent event = new ArrowNockEvent(player, item, hand, world, hasAmmo);
		if (MinecraftForge.EVENT_BUS.post(event))
			return new ActionResult<ItemStack>(EnumActionResult.FAIL, item);
		return event.getAction();
	}
}
