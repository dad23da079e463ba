// Stand-in for Minecraft's EntityLiving: a mob (no AI here; it falls, gets hurt and takes effects).
package net.minecraft.entity;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

public abstract class EntityLiving extends EntityLivingBase {
	public EntityLiving(World world) {
		super(world);
	}

	@Override
	protected void func_70088_a() {
	}

	@Override
	protected void func_70037_a(NBTTagCompound compound) {
		func_70606_j(compound.func_74760_g("Health"));
	}

	@Override
	protected void func_70014_b(NBTTagCompound compound) {
		compound.func_74776_a("Health", func_110143_aJ());
	}
}
