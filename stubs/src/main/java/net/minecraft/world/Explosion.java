// Stand-in for Minecraft's Explosion: a blast at a point that hurts and pushes the entities in range (after
// posting ExplosionEvent.Detonate) and, when it damages terrain, clears the blocks in range.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.BlockLiquid;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.init.Blocks;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.ExplosionEvent;

public class Explosion {
	private final World world;
	private final Entity exploder;
	private final double x;
	private final double y;
	private final double z;
	private final float size;
	private final boolean flaming;
	private final boolean damagesTerrain;
	private final List<BlockPos> affectedBlocks = new ArrayList<BlockPos>();

	public Explosion(World world, Entity exploder, double x, double y, double z, float size, boolean flaming, boolean damagesTerrain) {
		this.world = world;
		this.exploder = exploder;
		this.x = x;
		this.y = y;
		this.z = z;
		this.size = size;
		this.flaming = flaming;
		this.damagesTerrain = damagesTerrain;
	}

	/**
	 * doExplosionA: collects the blocks in range, then the entities within twice the size (except the
	 * exploder), posts ExplosionEvent.Detonate with that list (listeners may remove entities to spare them),
	 * and hurts and pushes each one left, more the closer it is.
	 */
	public void func_77278_a() {
		if (damagesTerrain) {
			int r = (int) Math.ceil(size);
			for (int dx = -r; dx <= r; dx++)
				for (int dy = -r; dy <= r; dy++)
					for (int dz = -r; dz <= r; dz++) {
						// A plain sphere of radius size; vanilla casts rays that block resistance
						// shortens, so here no block shields another.
						if (dx * dx + dy * dy + dz * dz > size * size)
							continue;
						BlockPos pos = new BlockPos(x + dx, y + dy, z + dz);
						IBlockState state = world.func_180495_p(pos);
						if (state.func_177230_c() != Blocks.field_150350_a && !(state.func_177230_c() instanceof BlockLiquid) && !affectedBlocks.contains(pos))
							affectedBlocks.add(pos);
					}
		}

		float reach = size * 2.0F;
		AxisAlignedBB box = new AxisAlignedBB(x - reach - 1, y - reach - 1, z - reach - 1, x + reach + 1, y + reach + 1, z + reach + 1);
		List<Entity> list = world.func_72839_b(exploder, box);
		MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Detonate(world, this, list));

		// A plain "explosion" source with no entity to blame; vanilla blames the one who placed it
		// as "explosion.player".
		DamageSource source = new DamageSource("explosion");
		for (Entity e : list) {
			double dx = e.field_70165_t - x;
			double dy = e.field_70163_u - y;
			double dz = e.field_70161_v - z;
			double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
			double closeness = 1.0D - dist / reach;
			if (closeness <= 0 || reach <= 0)
				continue;
			// Every entity is fully exposed: there is no occlusion by blocks here.
			float damage = (float) ((int) ((closeness * closeness + closeness) / 2.0D * 7.0D * reach + 1.0D));
			e.func_70097_a(source, damage);
			if (dist > 0) {
				e.field_70159_w += dx / dist * closeness;
				e.field_70181_x += dy / dist * closeness;
				e.field_70179_y += dz / dist * closeness;
			}
			if (flaming)
				e.func_70015_d(Math.max(1, (int) (closeness * 8)));
		}
	}

	/** doExplosionB: clears the collected blocks (sounds and particles are dropped). */
	public void func_77279_a(boolean spawnParticles) {
		if (world.field_72995_K)
			return;
		for (BlockPos pos : affectedBlocks)
			world.func_175698_g(pos);
	}

	/** Host (Forge's getPosition): the centre. */
	public Vec3d getPosition() {
		return new Vec3d(x, y, z);
	}

	/** Host: the blast size. */
	public float getSize() {
		return size;
	}

}
