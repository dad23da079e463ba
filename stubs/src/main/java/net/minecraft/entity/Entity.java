// Stand-in for Minecraft's Entity: position, motion, rotation, box, fire, riding and keyed data of anything
// in a world; onUpdate moves it by its motion, stopping at solid (full-cube) blocks.
package net.minecraft.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import net.minecraft.block.material.Material;
import net.minecraft.entity.effect.EntityLightningBolt;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.common.util.ITeleporter;

public abstract class Entity {
	/** world */
	public World field_70170_p;
	/** posX, posY, posZ */
	public double field_70165_t, field_70163_u, field_70161_v;
	/** prevPosX, prevPosY, prevPosZ */
	public double field_70169_q, field_70167_r, field_70166_s;
	/** motionX, motionY, motionZ */
	public double field_70159_w, field_70181_x, field_70179_y;
	/** rotationYaw, rotationPitch (degrees; yaw 0 looks to +z, pitch 90 looks down) */
	public float field_70177_z, field_70125_A;
	/** isDead */
	public boolean field_70128_L;
	/** width, height */
	public float field_70130_N = 0.6F, field_70131_O = 1.8F;
	/** onGround */
	public boolean field_70122_E;
	/** isCollided (the last move was stopped on some axis) */
	public boolean field_70133_I;
	/** fallDistance */
	public float field_70143_R;
	/** ticksExisted */
	public int field_70173_aa;
	/** dimension */
	public int field_71093_bK;
	/** rand */
	protected Random field_70146_Z = new Random();
	/** dataManager */
	protected EntityDataManager field_70180_af;

	/**
	 * Stays -1 until set; the game gives every entity an id from a counter when it is constructed.
	 */
	private int entityId = -1;
	protected UUID uuid = UUID.randomUUID();
	private AxisAlignedBB box;
	private int fireTicks;
	private boolean invisible;
	/** glowing (set by reflection in the add-on) */
	private boolean field_184238_ar;
	private Entity riding;
	private final List<Entity> passengers = new ArrayList<Entity>();

	public Entity(World world) {
		this.field_70170_p = world;
		this.field_70180_af = new EntityDataManager(this);
		func_70088_a();
		func_70107_b(0, 0, 0);
	}

	/** entityInit: registers the entity's data keys. */
	protected abstract void func_70088_a();
	/** readEntityFromNBT */
	protected abstract void func_70037_a(NBTTagCompound compound);
	/** writeEntityToNBT */
	protected abstract void func_70014_b(NBTTagCompound compound);

	/** writeToNBT: position, motion and rotation (as plain keys here), then the entity's own data. */
	public NBTTagCompound func_189511_e(NBTTagCompound compound) {
		compound.func_74780_a("PosX", field_70165_t);
		compound.func_74780_a("PosY", field_70163_u);
		compound.func_74780_a("PosZ", field_70161_v);
		compound.func_74780_a("MotionX", field_70159_w);
		compound.func_74780_a("MotionY", field_70181_x);
		compound.func_74780_a("MotionZ", field_70179_y);
		compound.func_74776_a("Yaw", field_70177_z);
		compound.func_74776_a("Pitch", field_70125_A);
		func_70014_b(compound);
		return compound;
	}

	/** readFromNBT: the reverse of writeToNBT. */
	public void func_70020_e(NBTTagCompound compound) {
		func_70016_h(compound.func_74769_h("MotionX"), compound.func_74769_h("MotionY"), compound.func_74769_h("MotionZ"));
		func_70012_b(compound.func_74769_h("PosX"), compound.func_74769_h("PosY"), compound.func_74769_h("PosZ"), compound.func_74760_g("Yaw"), compound.func_74760_g("Pitch"));
		func_70037_a(compound);
	}

	// ---- identity ----

	/** getEntityId (-1 until a world hands one out) */
	public int func_145782_y() { return entityId; }
	/** setEntityId */
	public void func_145769_d(int id) { entityId = id; }
	/** getUniqueID */
	public UUID func_110124_au() { return uuid; }
	/** getName */
	public String func_70005_c_() { return getClass().getSimpleName(); }
	/** getEntityWorld */
	public World func_130014_f_() { return field_70170_p; }

	// ---- position, size, box ----

	/** setPosition: also moves the box (width x height, centred on x/z, from y up). */
	public void func_70107_b(double x, double y, double z) {
		field_70165_t = x;
		field_70163_u = y;
		field_70161_v = z;
		double w = field_70130_N / 2.0;
		box = new AxisAlignedBB(x - w, y, z - w, x + w, y + field_70131_O, z + w);
	}

	/** setPositionAndUpdate: a teleport (the previous position is set too). */
	public void func_70634_a(double x, double y, double z) {
		func_70107_b(x, y, z);
		field_70169_q = x;
		field_70167_r = y;
		field_70166_s = z;
	}

	/** setLocationAndAngles */
	public void func_70012_b(double x, double y, double z, float yaw, float pitch) {
		func_70634_a(x, y, z);
		field_70177_z = yaw;
		field_70125_A = pitch;
	}

	/** setPositionAndRotation */
	public void func_70080_a(double x, double y, double z, float yaw, float pitch) {
		func_70012_b(x, y, z, yaw, pitch);
	}

	/** Forge's changeDimension: moves this entity (same object and id) into that dimension's server world, placed by the teleporter. */
	public Entity changeDimension(int dimension, ITeleporter teleporter) {
		if(field_70170_p.field_72995_K || field_70128_L) return null;
		WorldServer target = DimensionManager.getWorld(dimension);
		if(target == null) return null;
		// The game copies the entity into a new one with a new id and kills this one; this stub
		// moves the same object.
		field_70170_p.func_72973_f(this);
		field_70170_p = target;
		teleporter.placeEntity(target, this, field_70177_z);
		target.func_72838_d(this);
		return this;
	}

	/** setSize */
	protected void func_70105_a(float width, float height) {
		field_70130_N = width;
		field_70131_O = height;
		func_70107_b(field_70165_t, field_70163_u, field_70161_v);
	}

	/** getEntityBoundingBox */
	public AxisAlignedBB func_174813_aQ() { return box; }
	/** setEntityBoundingBox */
	public void func_174826_a(AxisAlignedBB box) { this.box = box; }
	/** getRenderBoundingBox */
	public AxisAlignedBB func_184177_bl() { return box; }
	/** getPositionVector */
	public Vec3d func_174791_d() { return new Vec3d(field_70165_t, field_70163_u, field_70161_v); }
	/** getPosition: the block the entity's feet are in. */
	public BlockPos func_180425_c() { return new BlockPos(field_70165_t, field_70163_u, field_70161_v); }
	/** getDistance */
	public double func_70011_f(double x, double y, double z) {
		double dx = field_70165_t - x, dy = field_70163_u - y, dz = field_70161_v - z;
		return Math.sqrt(dx * dx + dy * dy + dz * dz);
	}
	/** getEyeHeight */
	public float func_70047_e() { return field_70131_O * 0.85F; }
	/** getYOffset (riding offset) */
	public double func_70033_W() { return 0.0; }

	/** getLookVec: unit vector from yaw and pitch. */
	public Vec3d func_70040_Z() {
		double yaw = Math.toRadians(field_70177_z), pitch = Math.toRadians(field_70125_A);
		return new Vec3d(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
	}
	/** getForward: same direction as the look vector. */
	public Vec3d func_189651_aD() { return func_70040_Z(); }

	// ---- motion ----

	/** setVelocity */
	public void func_70016_h(double x, double y, double z) {
		field_70159_w = x;
		field_70181_x = y;
		field_70179_y = z;
	}

	/** addVelocity */
	public void func_70024_g(double x, double y, double z) {
		field_70159_w += x;
		field_70181_x += y;
		field_70179_y += z;
	}

	/** Host: points the entity's motion along (x,y,z) at the given speed, spread by inaccuracy (shoot). */
	protected void aim(double x, double y, double z, float velocity, float inaccuracy) {
		double len = Math.sqrt(x * x + y * y + z * z);
		if(len == 0) {
			func_70016_h(0, 0, 0);
			return;
		}
		x = (x / len + field_70146_Z.nextGaussian() * 0.0075 * inaccuracy) * velocity;
		y = (y / len + field_70146_Z.nextGaussian() * 0.0075 * inaccuracy) * velocity;
		z = (z / len + field_70146_Z.nextGaussian() * 0.0075 * inaccuracy) * velocity;
		func_70016_h(x, y, z);
		faceMotion();
	}

	/** Host: turns yaw/pitch to the direction of motion. */
	protected void faceMotion() {
		double h = Math.sqrt(field_70159_w * field_70159_w + field_70179_y * field_70179_y);
		if(h == 0 && field_70181_x == 0) return;
		field_70177_z = (float) Math.toDegrees(Math.atan2(-field_70159_w, field_70179_y));
		field_70125_A = (float) Math.toDegrees(-Math.atan2(field_70181_x, h));
	}

	/** move: shifts the box by (dx,dy,dz), per axis (y, x, z), stopping at solid blocks; sets onGround/isCollided and tracks falls. */
	public void func_70091_d(MoverType type, double dx, double dy, double dz) {
		double wantX = dx, wantY = dy, wantZ = dz;
		AxisAlignedBB b = box;
		dy = clip(b, 1, dy);
		b = shift(b, 0, dy, 0);
		dx = clip(b, 0, dx);
		b = shift(b, dx, 0, 0);
		dz = clip(b, 2, dz);
		b = shift(b, 0, 0, dz);
		box = b;
		field_70165_t = (b.field_72340_a + b.field_72336_d) / 2.0;
		field_70163_u = b.field_72338_b;
		field_70161_v = (b.field_72339_c + b.field_72334_f) / 2.0;
		boolean hitX = dx != wantX, hitY = dy != wantY, hitZ = dz != wantZ;
		field_70133_I = hitX || hitY || hitZ;
		field_70122_E = hitY && wantY < 0;
		if(hitX) field_70159_w = 0;
		if(hitY) field_70181_x = 0;
		if(hitZ) field_70179_y = 0;
		if(field_70122_E) {
			if(field_70143_R > 0) func_180430_e(field_70143_R, 1.0F);
			field_70143_R = 0;
		} else if(func_70090_H()) {
			field_70143_R = 0;
		} else if(dy < 0) {
			field_70143_R -= dy;
		}
	}

	private static AxisAlignedBB shift(AxisAlignedBB b, double x, double y, double z) {
		return new AxisAlignedBB(b.field_72340_a + x, b.field_72338_b + y, b.field_72339_c + z, b.field_72336_d + x, b.field_72337_e + y, b.field_72334_f + z);
	}

	private static double lo(AxisAlignedBB b, int axis) { return axis == 0 ? b.field_72340_a : axis == 1 ? b.field_72338_b : b.field_72339_c; }
	private static double hi(AxisAlignedBB b, int axis) { return axis == 0 ? b.field_72336_d : axis == 1 ? b.field_72337_e : b.field_72334_f; }

	/** Limits a move of d along one axis so the box does not enter a solid block it is not already in. */
	private double clip(AxisAlignedBB b, int axis, double d) {
		if(d == 0) return 0;
		int[] min = new int[3], max = new int[3];
		for(int a = 0; a < 3; a++) {
			double l = lo(b, a), h = hi(b, a);
			if(a == axis) {
				if(d > 0) h += d;
				else l += d;
			}
			min[a] = (int) Math.floor(l);
			max[a] = (int) Math.ceil(h) - 1;
			if(max[a] < min[a]) max[a] = min[a];
		}
		double eps = 1.0E-7;
		for(int x = min[0]; x <= max[0]; x++)
			for(int y = min[1]; y <= max[1]; y++)
				for(int z = min[2]; z <= max[2]; z++) {
					int[] c = {x, y, z};
					boolean overlaps = true;
					for(int a = 0; a < 3; a++)
						if(a != axis && (hi(b, a) <= c[a] + eps || lo(b, a) >= c[a] + 1 - eps)) overlaps = false;
					if(!overlaps || !isSolid(new BlockPos(x, y, z))) continue;
					if(d > 0 && c[axis] >= hi(b, axis) - eps) d = Math.min(d, c[axis] - hi(b, axis));
					else if(d < 0 && c[axis] + 1 <= lo(b, axis) + eps) d = Math.max(d, c[axis] + 1 - lo(b, axis));
				}
		return d;
	}

	/** Host: a block that stops movement (its material blocks movement). */
	protected boolean isSolid(BlockPos pos) {
		// Each such block counts as a full cube; the game collides with each block's own boxes,
		// such as slabs and fences.
		return field_70170_p.func_180495_p(pos).func_185904_a().func_76230_c();
	}

	/** isInWater: a water block overlaps the entity's box (or holds its position, for a zero-size entity). */
	public boolean func_70090_H() {
		// Checks the whole box on each call; the game reads a flag set once a tick from the box
		// shrunk by 0.4 vertically.
		AxisAlignedBB b = box;
		int x0 = (int) Math.floor(b.field_72340_a), x1 = (int) Math.floor(b.field_72336_d);
		int y0 = (int) Math.floor(b.field_72338_b), y1 = (int) Math.floor(b.field_72337_e);
		int z0 = (int) Math.floor(b.field_72339_c), z1 = (int) Math.floor(b.field_72334_f);
		for(int x = x0; x <= x1; x++)
			for(int y = y0; y <= y1; y++)
				for(int z = z0; z <= z1; z++)
					if(field_70170_p.func_180495_p(new BlockPos(x, y, z)).func_185904_a() == Material.field_151586_h) return true;
		return false;
	}

	/**
	 * Host: the first solid block on the segment from..to (its own block included), as a block
	 * RayTraceResult; the fraction of the segment travelled goes to hitFraction[0].
	 */
	protected RayTraceResult traceBlocks(Vec3d from, Vec3d to, double[] hitFraction) {
		double[] p = {from.field_72450_a, from.field_72448_b, from.field_72449_c};
		double[] d = {to.field_72450_a - p[0], to.field_72448_b - p[1], to.field_72449_c - p[2]};
		int[] cell = new int[3], step = new int[3];
		double[] next = new double[3], delta = new double[3];
		for(int a = 0; a < 3; a++) {
			cell[a] = (int) Math.floor(p[a]);
			step[a] = d[a] > 0 ? 1 : d[a] < 0 ? -1 : 0;
			delta[a] = step[a] == 0 ? Double.POSITIVE_INFINITY : 1.0 / Math.abs(d[a]);
			next[a] = step[a] == 0 ? Double.POSITIVE_INFINITY : (step[a] > 0 ? cell[a] + 1 - p[a] : p[a] - cell[a]) * delta[a];
		}
		double t = 0;
		int axis = -1;
		for(int n = 0; n < 1024; n++) {
			BlockPos pos = new BlockPos(cell[0], cell[1], cell[2]);
			if(isSolid(pos)) {
				EnumFacing side;
				if(axis < 0) side = EnumFacing.UP;
				else if(axis == 0) side = step[0] > 0 ? EnumFacing.WEST : EnumFacing.EAST;
				else if(axis == 1) side = step[1] > 0 ? EnumFacing.DOWN : EnumFacing.UP;
				else side = step[2] > 0 ? EnumFacing.NORTH : EnumFacing.SOUTH;
				hitFraction[0] = t;
				return new RayTraceResult(new Vec3d(p[0] + d[0] * t, p[1] + d[1] * t, p[2] + d[2] * t), side, pos);
			}
			axis = next[0] <= next[1] && next[0] <= next[2] ? 0 : next[1] <= next[2] ? 1 : 2;
			t = next[axis];
			if(t > 1) return null;
			cell[axis] += step[axis];
			next[axis] += delta[axis];
		}
		return null;
	}

	/** Host: where (0..1) the segment from..to first touches the box, or -1 (0 when it starts inside). */
	protected static double segmentHits(AxisAlignedBB b, Vec3d from, Vec3d to) {
		double[] p = {from.field_72450_a, from.field_72448_b, from.field_72449_c};
		double[] d = {to.field_72450_a - p[0], to.field_72448_b - p[1], to.field_72449_c - p[2]};
		double enter = 0, exit = 1;
		for(int a = 0; a < 3; a++) {
			double l = lo(b, a), h = hi(b, a);
			if(d[a] == 0) {
				if(p[a] < l || p[a] > h) return -1;
				continue;
			}
			double t1 = (l - p[a]) / d[a], t2 = (h - p[a]) / d[a];
			enter = Math.max(enter, Math.min(t1, t2));
			exit = Math.min(exit, Math.max(t1, t2));
			if(enter > exit) return -1;
		}
		return enter;
	}

	/** canBeCollidedWith: whether projectiles can hit it. */
	public boolean func_70067_L() { return false; }

	// ---- ticking ----

	/** onUpdate: base tick (previous position, age, fire), then follows its mount or moves. */
	public void func_70071_h_() {
		func_70030_z();
		if(riding != null) {
			if(riding.field_70128_L) {
				riding.passengers.remove(this);
				riding = null;
			} else {
				func_70016_h(0, 0, 0);
				func_70107_b(riding.field_70165_t, riding.field_70163_u + riding.field_70131_O * 0.75 + func_70033_W(), riding.field_70161_v);
				return;
			}
		}
		// The game's base Entity.onUpdate only calls onEntityUpdate; moving by motion is this
		// stub's own.
		travelTick();
	}

	/** onEntityUpdate: previous position, age, and burning (1 fire damage a second; water puts it out). */
	public void func_70030_z() {
		field_70169_q = field_70165_t;
		field_70167_r = field_70163_u;
		field_70166_s = field_70161_v;
		field_70173_aa++;
		if(fireTicks > 0) {
			if(func_70090_H()) fireTicks = 0;
			else {
				if(fireTicks % 20 == 0) func_70097_a(DamageSource.field_76370_b, 1.0F);
				fireTicks--;
			}
		}
	}

	/** Host: this tick's own movement (plain entities drift by their motion). */
	protected void travelTick() {
		func_70091_d(MoverType.SELF, field_70159_w, field_70181_x, field_70179_y);
	}

	/** setDead */
	public void func_70106_y() { field_70128_L = true; }
	/** isEntityAlive */
	public boolean func_70089_S() { return !field_70128_L; }
	/** isGlowing */
	public boolean func_184202_aL() { return field_184238_ar; }

	// ---- damage, fire, falls ----

	/** attackEntityFrom: plain entities take no damage. */
	public boolean func_70097_a(DamageSource source, float amount) { return false; }

	/** fall: called on landing with the distance fallen. */
	public void func_180430_e(float distance, float damageMultiplier) {
	}

	/** setFire: burns for at least that many seconds. */
	public void func_70015_d(int seconds) {
		fireTicks = Math.max(fireTicks, seconds * 20);
	}

	/** extinguish: puts the fire out. */
	public void func_70066_B() { fireTicks = 0; }

	/** isBurning */
	public boolean func_70027_ad() { return fireTicks > 0; }

	/** onStruckByLightning: 5 lightning damage and 8 seconds of fire. */
	public void func_70077_a(EntityLightningBolt bolt) {
		func_70097_a(DamageSource.field_180137_b, 5.0F);
		func_70015_d(8);
	}

	// ---- riding, looks, sound ----

	/** startRiding */
	public boolean func_184220_m(Entity mount) {
		if(mount == this || mount == riding) return false;
		if(riding != null) riding.passengers.remove(this);
		riding = mount;
		mount.passengers.add(this);
		return true;
	}

	/** isPassenger */
	public boolean func_184196_w(Entity entity) { return passengers.contains(entity); }

	/** setInvisible */
	public void func_82142_c(boolean invisible) { this.invisible = invisible; }

	/** playSound: sounds are dropped. */
	public void func_184185_a(SoundEvent sound, float volume, float pitch) {
	}

	@Override
	public String toString() {
		return String.format("%s[id=%d, %.2f, %.2f, %.2f%s]", getClass().getSimpleName(), entityId, field_70165_t, field_70163_u, field_70161_v, field_70128_L ? ", dead" : "");
	}
}
