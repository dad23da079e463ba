// Stand-in for Minecraft's EntityLightningBolt: a lightning strike (only its type is needed, as the
// parameter of Entity.onStruckByLightning); it vanishes after a few ticks.
package net.minecraft.entity.effect;

import net.minecraft.entity.Entity;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

public class EntityLightningBolt extends Entity {
	/**
	 * effectOnly is ignored and no fire is placed, unlike Minecraft.
	 */
	public EntityLightningBolt(World world, double x, double y, double z, boolean effectOnly) {
		super(world);
		func_70107_b(x, y, z);
	}

	@Override
	protected void travelTick() {
		if(field_70173_aa > 2) func_70106_y();
	}

	@Override
	protected void func_70088_a() {
	}

	@Override
	protected void func_70037_a(NBTTagCompound compound) {
	}

	@Override
	protected void func_70014_b(NBTTagCompound compound) {
	}
}
