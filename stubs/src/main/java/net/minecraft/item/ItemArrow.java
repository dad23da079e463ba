// Stand-in for Minecraft's ItemArrow: ammunition that makes the arrow entity a bow shoots.
package net.minecraft.item;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.projectile.EntityArrow;
import net.minecraft.init.Items;
import net.minecraft.world.World;

public class ItemArrow extends Item {
	public ItemArrow() {
	}

	/** createArrow: a plain arrow shot by shooter, placed at the shooter's eyes (not yet spawned). */
	public EntityArrow func_185052_a(World world, ItemStack stack, EntityLivingBase shooter) {
		// Ignores stack; vanilla copies its potion onto the arrow.
		return new Shot(world, shooter);
	}

	/** The plain arrow entity (vanilla uses EntityTippedArrow); picking it up gives back an arrow. */
	public static class Shot extends EntityArrow {
		public Shot(World world) {
			super(world);
		}

		public Shot(World world, EntityLivingBase shooter) {
			super(world, shooter);
		}

		@Override
		protected ItemStack func_184550_j() {
			return new ItemStack(Items.field_151032_g);
		}
	}
}
