// Stand-in for Minecraft's EntityCreeper: a hostile mob that lightning turns into a charged creeper.
package net.minecraft.entity.monster;

import net.minecraft.entity.effect.EntityLightningBolt;
import net.minecraft.world.World;

public class EntityCreeper extends EntityMob {
	private boolean powered;

	public EntityCreeper(World world) {
		super(world);
		func_70105_a(0.6F, 1.7F);
	}

	/** onStruckByLightning: hurt and set on fire like anything else, and becomes charged. */
	@Override
	public void func_70077_a(EntityLightningBolt bolt) {
		super.func_70077_a(bolt);
		// Unlike Minecraft, this charge is never saved.
		powered = true;
	}

	/** Host: whether lightning has charged it. */
	public boolean isPowered() { return powered; }
}
