// Stand-in for Minecraft's EntityFallingBlock: a block state that falls (gravity 0.04, drag 0.98) and is
// placed where it lands; on its first tick it takes the same block out of the world at its position, or
// vanishes (on the server) when that block is no longer there.
package net.minecraft.entity.item;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.MoverType;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class EntityFallingBlock extends Entity {
	private IBlockState state;
	/** fallTime: ticks it has fallen */
	public int field_145812_b;

	public EntityFallingBlock(World world) {
		super(world);
		func_70105_a(0.98F, 0.98F);
	}

	/** Centred on x/z, its box middle at y. */
	public EntityFallingBlock(World world, double x, double y, double z, IBlockState state) {
		this(world);
		this.state = state;
		func_70634_a(x, y + (1.0F - field_70131_O) / 2.0F, z);
	}

	/** getBlock: the falling block state */
	public IBlockState func_175131_l() { return state; }

	@Override
	public boolean func_70067_L() { return !field_70128_L; }

	@Override
	protected void travelTick() {
		if(state == null) {
			func_70106_y();
			return;
		}
		if(field_145812_b++ == 0) {
			BlockPos here = func_180425_c();
			if(field_70170_p.func_180495_p(here).func_177230_c() == state.func_177230_c()) field_70170_p.func_175698_g(here);
			else if(!field_70170_p.field_72995_K) {
				func_70106_y();
				return;
			}
		}
		field_70181_x -= 0.04;
		func_70091_d(MoverType.SELF, field_70159_w, field_70181_x, field_70179_y);
		field_70159_w *= 0.98;
		field_70181_x *= 0.98;
		field_70179_y *= 0.98;
		if(field_70170_p.field_72995_K) return;
		if(field_70122_E) {
			func_70106_y();
			BlockPos here = func_180425_c();
			if(!isSolid(here)) field_70170_p.func_175656_a(here, state);
		} else if(field_145812_b > 600) {
			func_70106_y();
		}
	}

	@Override
	protected void func_70088_a() {
	}

	@Override
	protected void func_70037_a(NBTTagCompound compound) {
		// Unlike Minecraft, the block state isn't read back, so a loaded falling block vanishes on
		// its next tick.
		field_145812_b = compound.func_74762_e("Time");
	}

	@Override
	protected void func_70014_b(NBTTagCompound compound) {
		compound.func_74768_a("Time", field_145812_b);
	}
}
