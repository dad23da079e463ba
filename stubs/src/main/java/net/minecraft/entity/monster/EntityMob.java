// Stand-in for Minecraft's EntityMob: a hostile mob.
package net.minecraft.entity.monster;

import net.minecraft.entity.EntityLiving;
import net.minecraft.world.World;

/**
 * Skips EntityCreature, unlike Minecraft.
 */
public abstract class EntityMob extends EntityLiving {
	public EntityMob(World world) {
		super(world);
	}
}
