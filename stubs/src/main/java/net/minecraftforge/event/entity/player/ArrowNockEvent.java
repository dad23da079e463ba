// Stand-in for Forge's ArrowNockEvent: posted when a player starts drawing a bow; a listener may set the action result.
package net.minecraftforge.event.entity.player;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.world.World;
import net.minecraftforge.event.entity.living.LivingEvent;

public class ArrowNockEvent extends LivingEvent {
	private final ItemStack bow;
	private final EnumHand hand;
	private final World world;
	private final boolean hasAmmo;
	private ActionResult<ItemStack> action;

	public ArrowNockEvent(EntityPlayer player, ItemStack bow, EnumHand hand, World world, boolean hasAmmo) {
		super(player);
		this.bow = bow;
		this.hand = hand;
		this.world = world;
		this.hasAmmo = hasAmmo;
	}

	@Override
	public boolean isCancelable() {
		return true;
	}

	public World getWorld() {
		return world;
	}

	public boolean hasAmmo() {
		return hasAmmo;
	}

	/**
	 * Always null here, because this stub has no setAction, unlike Forge, where a listener sets
	 * the result through setAction.
	 */
	public ActionResult<ItemStack> getAction() {
		return action;
	}

}
