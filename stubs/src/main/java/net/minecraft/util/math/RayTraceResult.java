// Stand-in for Minecraft's RayTraceResult: what a ray or a moving projectile hit (a block face, an entity, or nothing).
package net.minecraft.util.math;

import net.minecraft.entity.Entity;
import net.minecraft.util.EnumFacing;

public class RayTraceResult {
	public enum Type {
		MISS, BLOCK, ENTITY
	}

	/** typeOfHit */
	public Type field_72313_a;
	/** sideHit */
	public EnumFacing field_178784_b;
	/** hitVec */
	public Vec3d field_72307_f;
	/** entityHit */
	public Entity field_72308_g;
	private BlockPos blockPos;

	/** A block hit: the point, the face and the block. */
	public RayTraceResult(Vec3d hitVec, EnumFacing side, BlockPos pos) {
		this.field_72313_a = Type.BLOCK;
		this.field_72307_f = hitVec;
		this.field_178784_b = side;
		this.blockPos = pos;
	}

	/** An entity hit, at the entity's position. */
	public RayTraceResult(Entity entity) {
		this.field_72313_a = Type.ENTITY;
		this.field_72308_g = entity;
		this.field_72307_f = new Vec3d(entity.field_70165_t, entity.field_70163_u, entity.field_70161_v);
		// Vanilla leaves the block position null for entity hits; here it is (0, 0, 0).
		this.blockPos = new BlockPos(0, 0, 0);
	}

	/** getBlockPos */
	public BlockPos func_178782_a() {
		return blockPos;
	}

	@Override
	public String toString() {
		return "HitResult{type=" + field_72313_a + ", blockpos=" + blockPos + ", f=" + field_178784_b + ", pos=" + field_72307_f + ", entity=" + field_72308_g + "}";
	}
}
