// Stand-in for Minecraft's IItemPropertyGetter: a model property computed from a stack (e.g. a bow's "pull").
package net.minecraft.item;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.world.World;

public interface IItemPropertyGetter {
	/** apply: the property's value for this stack, held by entity (both may be null). */
	float func_185085_a(ItemStack stack, World world, EntityLivingBase entity);
}
