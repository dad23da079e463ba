/*
 * Implements a thrown plasma ball that pulls nearby entities toward its centre, damages and
 * ignites living entities inside its radius, and draws particle clouds whose count grows with the
 * cube of its size. Size is kept in a field, in synced data and in NBT, and func_70071_h_ copies
 * the synced value back into the field on each call so every copy agrees. The ball ends when
 * field_70173_aa reaches life, or after a tick with a living hit once hits has reached size; both
 * exits call dissipate before func_70106_y.
 */
package net.norvitra.psiaddon.common.entity;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.projectile.EntityThrowable;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.world.World;
import net.norvitra.psiaddon.common.handler.SoundHandler;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.common.Psi;

public class EntityPlasmaBall extends EntityThrowable {

	private static final String TAG_SIZE = "size";
	/**
	 * Size is synced data and saved, so client copies and reloaded balls keep it.
	 */
	private static final DataParameter<Float> SIZE_DATA = EntityDataManager.func_187226_a(EntityPlasmaBall.class, DataSerializers.field_187193_c);

	/**
	 * Ball diameter; it also sets the pull range, the hit budget, the damage, the sound volume and
	 * the particle count.
	 */
	private float size;
	/**
	 * Living entities hit so far. It is compared against size as a float, so a size of 1.5 ends
	 * the ball after the tick in which hits reaches 2.
	 */
	public int hits = 0;
	/**
	 * Lifetime limit checked against field_70173_aa; 240 is what the one-argument constructor
	 * leaves in place.
	 */
	private int life = 240;
	/**
	 * Particle colour channels in the 0..1 range, shared by every ball; being public static,
	 * changing one recolours all balls at once.
	 */
	public static float r = 240f / 255f;
	public static float g = 128f / 255f;
	public static float b = 255 / 255f;

	public EntityPlasmaBall(World worldIn) {
		super(worldIn);
		func_70105_a(0, 0);
	}

	public EntityPlasmaBall(World worldIn, double locX, double locY, double locZ, float size, int life) {
		super(worldIn, locX, locY, locZ);
		this.size = size;
		field_70180_af.func_187227_b(SIZE_DATA, size);
		this.life = life;
		func_70105_a(0, 0);
		// A box of edge size centred on the spawn point, e.g. size 2 at x 10 spans x 9 to 11.
		func_174826_a(new AxisAlignedBB(field_70165_t - size / 2f, field_70163_u - size / 2f, field_70161_v - size / 2f, field_70165_t + size / 2f, field_70163_u + size / 2f, field_70161_v + size / 2f));
	}

	@Override
	protected void func_70088_a() {
		super.func_70088_a();
		// A new copy reads 0 until a real value is set, and size 0 gives zero particles.
		field_70180_af.func_187214_a(SIZE_DATA, 0.0F);
	}

	@Override
	public void func_70014_b(NBTTagCompound compound) {
		super.func_70014_b(compound);
		compound.func_74776_a(TAG_SIZE, size);
	}

	@Override
	public void func_70037_a(NBTTagCompound compound) {
		super.func_70037_a(compound);
		// Also written to synced data, so copies of a reloaded ball see the saved size and not the
		// default 0.
		size = compound.func_74760_g(TAG_SIZE);
		field_70180_af.func_187227_b(SIZE_DATA, size);
	}

	@Override
	protected float func_70185_h() {
		// Returns 0.0F in place of the EntityThrowable value.
		return 0.0F;
	}

	@Override
	protected void func_70184_a(RayTraceResult result) {

	}

	@Override
	public void func_70071_h_() {
		super.func_70071_h_();
		// A client copy learns its size from the synced data.
		size = field_70180_af.func_187225_a(SIZE_DATA);
		if(field_70173_aa >= life) {
			dissipate();
			func_70106_y();
			return;
		}

		double x = field_70165_t, y = field_70163_u, z = field_70161_v;
		boolean collision = false;

		// Each entity found gets a vector from itself toward the ball, of length size * 0.5 /
		// dist, so closer entities are pulled harder: size 2 at dist 4 adds 0.25. Within 0.5 the
		// entity instead takes the ball's three motion-field values and is passed the ball's
		// coordinates through func_70107_b.
		for(Entity entity : func_130014_f_().func_72839_b(this, this.func_174813_aQ().func_186662_g(size * 5f))) {
			Vector3 diff = new Vector3(func_174791_d().func_178788_d(entity.func_174791_d()));
			double dist = diff.mag();
			if(dist > 0.5) {
				diff.normalize().multiply(size * 0.5 / dist);
				entity.field_70159_w += diff.x;
				entity.field_70181_x += diff.y;
				entity.field_70179_y += diff.z;
			} else {
				entity.field_70159_w = this.field_70159_w;
				entity.field_70181_x = this.field_70181_x;
				entity.field_70179_y = this.field_70179_y;
				entity.func_70107_b(this.field_70165_t, this.field_70163_u, this.field_70161_v);
			}

			// Inside half the size, living entities are hit; any other entity is passed to its
			// world's func_72900_e.
			if(dist <= size / 2) {
				if(entity instanceof EntityLivingBase) {
					collision((EntityLivingBase) entity);
					collision = true;
				} else entity.func_130014_f_().func_72900_e(entity);
			}
		}

		// This is checked only after every entity in range has been handled this tick, so hits
		// can end up above size.
		if(collision && hits >= size) {
			dissipate();
			func_70106_y();
			return;
		}

		// Particles run only on even values of field_70173_aa: the first loop scatters them within
		// size/2 of the centre, moving at 0.15 along the ball's heading plus random spread; the
		// second places them up to 2 * size away, moving at 0.15 toward the ball.
		if(field_70173_aa % 2 == 0) {
			Vector3 lookOrig = new Vector3(field_70159_w, field_70181_x, field_70179_y).normalize();

			for(int i = 0; i < getParticleCount(); i++) {
				Vector3 look = lookOrig.copy();
				double spread = 1;
				double dist = 0.15;
				double x2 = x + field_70146_Z.nextDouble() * size * 0.5 * Math.cos(field_70146_Z.nextDouble() * 2 * Math.PI);
				double y2 = y + field_70146_Z.nextDouble() * size * 0.5 * Math.sin(field_70146_Z.nextDouble() * 2 * Math.PI);
				double z2 = z + field_70146_Z.nextDouble() * size * 0.5 * Math.sin(field_70146_Z.nextDouble() * 2 * Math.PI);

				look.x += (field_70146_Z.nextDouble() - 0.5) * spread;
				look.y += (field_70146_Z.nextDouble() - 0.5) * spread;
				look.z += (field_70146_Z.nextDouble() - 0.5) * spread;
				look.normalize().multiply(dist);
				Psi.proxy.wispFX(func_130014_f_(), x2, y2, z2, r, g, b, 0.5F, (float) look.x, (float) look.y, (float) look.z, 0.5F);
			}

			Vector3 position = new Vector3(func_174791_d());
			for(int i = 0; i < getParticleCount(); i++) {
				double x2 = x + field_70146_Z.nextDouble() * 2 * size * Math.cos(field_70146_Z.nextDouble() * 2 * Math.PI);
				double y2 = y + field_70146_Z.nextDouble() * 2 * size * Math.sin(field_70146_Z.nextDouble() * 2 * Math.PI);
				double z2 = z + field_70146_Z.nextDouble() * 2 * size * Math.sin(field_70146_Z.nextDouble() * 2 * Math.PI);
				Vector3 motion = position.copy().subtract(new Vector3(x2, y2, z2)).normalize().multiply(0.15);

				Psi.proxy.wispFX(func_130014_f_(), x2, y2, z2, r, g, b, field_70146_Z.nextFloat() * 0.5F, (float) motion.x, (float) motion.y, (float) motion.z, 0.5F);
			}
		}

		// Sound plays when field_70173_aa is 1, 51, 101 and so on, only where field_72995_K is
		// false, with volume equal to size.
		if((field_70173_aa - 1) % 50 == 0 && !field_70170_p.field_72995_K) {

			this.func_184185_a(SoundHandler.plasma, size, 1);
		}
	}

	public float getSize() {
		return size;
	}

	private void collision(EntityLivingBase entity) {
		hits++;
		// Damage scales with size: a size 1.5 ball deals 30. Each hit also calls func_70015_d(5).
		entity.func_70097_a(DamageSource.field_76372_a, size * 20);
		entity.func_70015_d(5);
	}

	private void dissipate() {
		// Final burst of getParticleCount particles, each within size/4 of the centre on each axis
		// and drifting at up to 0.1 per axis.
		for(int i = 0; i < getParticleCount(); i++) {
			double x = field_70165_t + size * 0.5 * (field_70146_Z.nextDouble() - 0.5);
			double y = field_70163_u + size * 0.5 * (field_70146_Z.nextDouble() - 0.5);
			double z = field_70161_v + size * 0.5 * (field_70146_Z.nextDouble() - 0.5);
			Psi.proxy.wispFX(func_130014_f_(), x, y, z, r, g, b, 1F, (float) ((field_70146_Z.nextDouble() - 0.5) * 0.2), (float) ((field_70146_Z.nextDouble() - 0.5) * 0.2), (float) ((field_70146_Z.nextDouble() - 0.5) * 0.2), 2F);
		}
	}

	private int getParticleCount() {
		// Cubic in size and truncated: size 1 gives 10, size 2 gives 80, size 0.5 gives 1.
		return (int) (10.0 * Math.pow(size, 3));
	}

}
