// Stand-in for Minecraft's EntityGolem: the base of golems (iron and snow golems in the game).
package net.minecraft.entity.monster;

import net.minecraft.entity.EntityLiving;
import net.minecraft.world.World;

/**
 * Skips EntityCreature, unlike Minecraft.
 */
public abstract class EntityGolem extends EntityLiving {
	public EntityGolem(World world) {
		super(world);
	}
}
