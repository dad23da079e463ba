// Stand-in for Minecraft's Potion: a kind of status effect; regeneration heals as it ticks, the others are
// markers the game (and the add-on) checks for.
package net.minecraft.potion;

import net.minecraft.entity.EntityLivingBase;

public class Potion {
	private final String name;
	private final int healInterval;

	/** Host: healInterval > 0 heals one point every healInterval >> amplifier ticks (regeneration). */
	public Potion(String name, int healInterval) {
		this.name = name;
		this.healInterval = healInterval;
	}

	/** Host: called each tick the effect is active, with the ticks left. */
	public void tick(EntityLivingBase entity, int duration, int amplifier) {
		if(healInterval <= 0) return;
		int interval = healInterval >> amplifier;
		if(interval <= 0 || duration % interval == 0)
			if(entity.func_110143_aJ() < entity.getMaxHealth()) entity.func_70606_j(entity.func_110143_aJ() + 1.0F);
	}

	@Override
	public String toString() { return name; }
}
