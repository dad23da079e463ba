// Stand-in for Minecraft's EntityArrow: flies (drag 0.99, 0.6 in water, gravity 0.05), hits the first
// entity or solid block on its step through onHit: an entity takes ceil(speed * damage) arrow damage (more
// when critical) and the arrow is gone, or it bounces back if the hit did nothing; a block makes it stick.
// A stuck arrow can be picked up by a player touching it (per its pickup status) and vanishes after 1200 ticks.
package net.minecraft.entity.projectile;

import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.IProjectile;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

public abstract class EntityArrow extends Entity implements IProjectile {
	public enum PickupStatus {
		DISALLOWED, ALLOWED, CREATIVE_ONLY
	}

	private static final DataParameter<Boolean> CRITICAL = EntityDataManager.func_187226_a(EntityArrow.class, DataSerializers.field_187198_h);

	/** shootingEntity */
	public Entity field_70250_c;
	/** pickupStatus */
	public PickupStatus field_70251_a = PickupStatus.DISALLOWED;
	/** inGround */
	protected boolean field_70254_i;
	private BlockPos stuckIn;
	private Vec3d hitPoint;
	private int ticksInGround, ticksInAir, knockback;
	private double damage = 2.0;

	public EntityArrow(World world) {
		super(world);
		func_70105_a(0.5F, 0.5F);
	}

	public EntityArrow(World world, double x, double y, double z) {
		this(world);
		func_70107_b(x, y, z);
	}

	/** Shot from the shooter's eyes (0.1 below them); a player's arrow can be picked up. */
	public EntityArrow(World world, EntityLivingBase shooter) {
		this(world, shooter.field_70165_t, shooter.field_70163_u + shooter.func_70047_e() - 0.1, shooter.field_70161_v);
		field_70250_c = shooter;
		if(shooter instanceof EntityPlayer) field_70251_a = PickupStatus.ALLOWED;
	}

	@Override
	protected void func_70088_a() {
		field_70180_af.func_187214_a(CRITICAL, false);
	}

	/** setIsCritical */
	public void func_70243_d(boolean critical) { field_70180_af.func_187227_b(CRITICAL, critical); }
	/** getIsCritical */
	public boolean func_70241_g() { return field_70180_af.func_187225_a(CRITICAL); }
	/** setDamage */
	public void func_70239_b(double damage) { this.damage = damage; }
	/** getDamage */
	public double func_70242_d() { return damage; }
	/** setKnockbackStrength */
	public void func_70240_a(int strength) { knockback = strength; }

	/** getArrowStack: what a player picks up. */
	protected abstract ItemStack func_184550_j();

	/** shoot */
	@Override
	public void func_70186_c(double x, double y, double z, float velocity, float inaccuracy) {
		aim(x, y, z, velocity, inaccuracy);
		ticksInGround = 0;
	}

	/** setAim: shoots where yaw/pitch (plus pitchOffset upward tilt) look, adding the shooter's motion. */
	public void func_184547_a(Entity shooter, float pitch, float yaw, float pitchOffset, float velocity, float inaccuracy) {
		double p = Math.toRadians(pitch), y = Math.toRadians(yaw);
		double x = -Math.sin(y) * Math.cos(p);
		double up = -Math.sin(Math.toRadians(pitch + pitchOffset));
		double z = Math.cos(y) * Math.cos(p);
		func_70186_c(x, up, z, velocity, inaccuracy);
		field_70159_w += shooter.field_70159_w;
		field_70179_y += shooter.field_70179_y;
		if(!shooter.field_70122_E) field_70181_x += shooter.field_70181_x;
	}

	/** onHit */
	protected void func_184549_a(RayTraceResult result) {
		Entity target = result.field_72308_g;
		if(target != null) {
			double speed = Math.sqrt(field_70159_w * field_70159_w + field_70181_x * field_70181_x + field_70179_y * field_70179_y);
			int amount = (int) Math.ceil(speed * damage);
			if(func_70241_g()) amount += field_70146_Z.nextInt(amount / 2 + 2);
			DamageSource source = DamageSource.func_76353_a(this, field_70250_c);
			// The game skips this burning for endermen; this stub sets any target on fire for 5
			// seconds when the arrow is burning.
			if(func_70027_ad()) target.func_70015_d(5);
			// After a successful hit, the game also counts the arrow stuck in a living target,
			// calls arrowHit and plays a sound; this stub only applies knockback and removes the
			// arrow.
			if(target.func_70097_a(source, amount)) {
				if(knockback > 0 && target instanceof EntityLivingBase) {
					double h = Math.sqrt(field_70159_w * field_70159_w + field_70179_y * field_70179_y);
					if(h > 0) target.func_70024_g(field_70159_w * knockback * 0.6 / h, 0.1, field_70179_y * knockback * 0.6 / h);
				}
				func_70106_y();
			} else {
				field_70159_w *= -0.1;
				field_70181_x *= -0.1;
				field_70179_y *= -0.1;
				field_70177_z += 180.0F;
				ticksInAir = 0;
			}
		} else {
			stuckIn = result.func_178782_a();
			Vec3d at = hitPoint != null ? hitPoint : func_174791_d();
			double len = Math.sqrt(field_70159_w * field_70159_w + field_70181_x * field_70181_x + field_70179_y * field_70179_y);
			double back = len == 0 ? 0 : 0.05 / len;
			func_70107_b(at.field_72450_a - field_70159_w * back, at.field_72448_b - field_70181_x * back, at.field_72449_c - field_70179_y * back);
			func_70016_h(0, 0, 0);
			field_70254_i = true;
			func_70243_d(false);
		}
	}

	@Override
	protected void travelTick() {
		if(field_70254_i) {
			// Unlike the game, which frees a stuck arrow as soon as the block it is in changes and
			// gives it a small random push, this stub frees it only when that block is no longer
			// solid, and it starts again from zero motion.
			if(stuckIn != null && !isSolid(stuckIn)) {
				field_70254_i = false;
				ticksInGround = 0;
				ticksInAir = 0;
			} else {
				if(++ticksInGround >= 1200) func_70106_y();
				else pickUp();
				return;
			}
		}
		ticksInAir++;
		Vec3d from = func_174791_d();
		Vec3d to = new Vec3d(field_70165_t + field_70159_w, field_70163_u + field_70181_x, field_70161_v + field_70179_y);
		double[] t = {2};
		RayTraceResult hit = traceBlocks(from, to, t);
		double best = hit == null ? 2 : t[0];
		Entity hitEntity = null;
		List<Entity> near = field_70170_p.func_72839_b(this, func_174813_aQ().func_72321_a(field_70159_w, field_70181_x, field_70179_y).func_186662_g(1.0));
		for(Entity e : near) {
			if(!e.func_70067_L() || (e == field_70250_c && ticksInAir < 5)) continue;
			double at = segmentHits(e.func_174813_aQ().func_186662_g(0.3), from, to);
			if(at >= 0 && at < best) {
				best = at;
				hitEntity = e;
			}
		}
		if(hitEntity != null) hit = new RayTraceResult(hitEntity);
		if(hit != null) {
			hitPoint = new Vec3d(from.field_72450_a + field_70159_w * best, from.field_72448_b + field_70181_x * best, from.field_72449_c + field_70179_y * best);
			func_184549_a(hit);
			hitPoint = null;
			if(field_70254_i) return;
		}
		func_70107_b(field_70165_t + field_70159_w, field_70163_u + field_70181_x, field_70161_v + field_70179_y);
		faceMotion();
		double drag = func_70090_H() ? 0.6 : 0.99;
		field_70159_w *= drag;
		field_70181_x = field_70181_x * drag - 0.05;
		field_70179_y *= drag;
	}

	/** A player touching a stuck arrow picks it up (ALLOWED: into the inventory; CREATIVE_ONLY: creative players only). */
	private void pickUp() {
		if(field_70170_p.field_72995_K || field_70251_a == PickupStatus.DISALLOWED) return;
		for(Entity e : field_70170_p.func_72839_b(this, func_174813_aQ().func_186662_g(0.5))) {
			if(!(e instanceof EntityPlayer) || !e.func_70089_S()) continue;
			EntityPlayer player = (EntityPlayer) e;
			boolean taken = field_70251_a == PickupStatus.ALLOWED ? player.field_71071_by.func_70441_a(func_184550_j()) : player.func_184812_l_();
			if(taken) {
				func_70106_y();
				return;
			}
		}
	}

	/** readEntityFromNBT */
	@Override
	public void func_70037_a(NBTTagCompound compound) {
		// Unlike the game, which also saves the stuck block, time in ground, shake and critical
		// flag, this stub reads and writes only these three values. A loaded arrow that is in
		// ground therefore has a null stuckIn, stays stuck whatever happens to its block, and
		// counts its 1200 ticks from zero.
		damage = compound.func_74764_b("damage") ? compound.func_74769_h("damage") : 2.0;
		field_70254_i = compound.func_74767_n("inGround");
		field_70251_a = PickupStatus.values()[Math.max(0, Math.min(2, compound.func_74762_e("pickup")))];
	}

	/** writeEntityToNBT */
	@Override
	public void func_70014_b(NBTTagCompound compound) {
		compound.func_74780_a("damage", damage);
		compound.func_74757_a("inGround", field_70254_i);
		compound.func_74768_a("pickup", field_70251_a.ordinal());
	}
}
