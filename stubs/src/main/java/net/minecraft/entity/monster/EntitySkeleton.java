// Stand-in for Minecraft's EntitySkeleton: a hostile undead mob.
package net.minecraft.entity.monster;

import net.minecraft.world.World;

/**
 * Minecraft's goes through AbstractSkeleton.
 */
public class EntitySkeleton extends EntityMob {
	public EntitySkeleton(World world) {
		super(world);
		func_70105_a(0.6F, 1.99F);
	}
}
