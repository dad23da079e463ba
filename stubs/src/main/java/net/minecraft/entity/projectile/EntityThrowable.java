// Stand-in for Minecraft's EntityThrowable: a thrown thing that flies by its motion (drag 0.99, 0.8 in
// water), falls by its gravity velocity, and calls onImpact on the first entity or solid block its step
// passes through (its thrower is skipped for its first 5 ticks in the air).
package net.minecraft.entity.projectile;

import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.IProjectile;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

public abstract class EntityThrowable extends Entity implements IProjectile {
	private EntityLivingBase thrower;
	private String throwerName = "";
	private int ticksInAir;

	public EntityThrowable(World world) {
		super(world);
		func_70105_a(0.25F, 0.25F);
	}

	public EntityThrowable(World world, double x, double y, double z) {
		this(world);
		func_70107_b(x, y, z);
	}

	/** Thrown from the thrower's eyes (0.1 below them). */
	public EntityThrowable(World world, EntityLivingBase thrower) {
		this(world, thrower.field_70165_t, thrower.field_70163_u + thrower.func_70047_e() - 0.1, thrower.field_70161_v);
		this.thrower = thrower;
	}

	@Override
	protected void func_70088_a() {
	}

	/** getThrower (after loading, found again by player name) */
	public EntityLivingBase func_85052_h() {
		if(thrower == null && !throwerName.isEmpty()) thrower = field_70170_p.func_72924_a(throwerName);
		return thrower;
	}

	/** shoot: motion along (x,y,z) at velocity, spread by inaccuracy. */
	@Override
	public void func_70186_c(double x, double y, double z, float velocity, float inaccuracy) {
		aim(x, y, z, velocity, inaccuracy);
	}

	/** getGravityVelocity */
	protected float func_70185_h() {
		return 0.03F;
	}

	/** onImpact */
	protected abstract void func_70184_a(RayTraceResult result);

	@Override
	protected void travelTick() {
		Vec3d from = func_174791_d();
		Vec3d to = new Vec3d(field_70165_t + field_70159_w, field_70163_u + field_70181_x, field_70161_v + field_70179_y);
		double[] t = {2};
		RayTraceResult hit = traceBlocks(from, to, t);
		double best = hit == null ? 2 : t[0];
		Entity hitEntity = null;
		EntityLivingBase owner = func_85052_h();
		List<Entity> near = field_70170_p.func_72839_b(this, func_174813_aQ().func_72321_a(field_70159_w, field_70181_x, field_70179_y).func_186662_g(1.0));
		for(Entity e : near) {
			if(!e.func_70067_L() || (e == owner && ticksInAir < 5)) continue;
			double at = segmentHits(e.func_174813_aQ().func_186662_g(0.3), from, to);
			if(at >= 0 && at < best) {
				best = at;
				hitEntity = e;
			}
		}
		if(hitEntity != null) hit = new RayTraceResult(hitEntity);
		if(hit != null) func_70184_a(hit);
		func_70107_b(to.field_72450_a, to.field_72448_b, to.field_72449_c);
		faceMotion();
		double drag = func_70090_H() ? 0.8 : 0.99;
		field_70159_w *= drag;
		field_70181_x = field_70181_x * drag - func_70185_h();
		field_70179_y *= drag;
		ticksInAir++;
	}

	/** readEntityFromNBT: the thrower's name. */
	@Override
	public void func_70037_a(NBTTagCompound compound) {
		thrower = null;
		throwerName = compound.func_74779_i("ownerName");
	}

	/** writeEntityToNBT: the thrower's name, when a player threw it. */
	@Override
	public void func_70014_b(NBTTagCompound compound) {
		// Unlike Minecraft, a loaded name whose player can't be found is not written back, so it
		// is lost.
		EntityLivingBase owner = func_85052_h();
		if(owner instanceof EntityPlayer) compound.func_74778_a("ownerName", owner.func_70005_c_());
	}
}
