// Stand-in for Minecraft's DamageSource: the cause of damage (a type name, flags, and for arrows the arrow
// and its shooter). Compared by identity for the shared constants.
package net.minecraft.util;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.projectile.EntityArrow;

public class DamageSource {
	/** IN_FIRE */
	public static final DamageSource field_76372_a = new DamageSource("inFire");
	/** LIGHTNING_BOLT */
	public static final DamageSource field_180137_b = new DamageSource("lightningBolt");
	/** ON_FIRE */
	public static final DamageSource field_76370_b = new DamageSource("onFire");
	/** IN_WALL */
	public static final DamageSource field_76368_d = new DamageSource("inWall");
	/** DROWN */
	public static final DamageSource field_76369_e = new DamageSource("drown");
	/** STARVE */
	public static final DamageSource field_76366_f = new DamageSource("starve");
	/** FALL */
	public static final DamageSource field_76379_h = new DamageSource("fall");
	/** OUT_OF_WORLD: the only one that hurts creative players. */
	public static final DamageSource field_76380_i = new DamageSource("outOfWorld").hurtsCreative();
	/** GENERIC */
	public static final DamageSource field_76377_j = new DamageSource("generic");
	/** MAGIC */
	public static final DamageSource field_76376_m = new DamageSource("magic");
	/** WITHER */
	public static final DamageSource field_82727_n = new DamageSource("wither");

	private final String type;
	private boolean projectile;
	private boolean creative;
	private Entity immediate;
	private Entity trueSource;

	public DamageSource(String type) {
		this.type = type;
	}

	private DamageSource hurtsCreative() { creative = true; return this; }

	/** causeArrowDamage: projectile damage from the arrow, credited to its shooter (or the arrow). */
	public static DamageSource func_76353_a(EntityArrow arrow, Entity shooter) {
		DamageSource s = new DamageSource("arrow");
		s.projectile = true;
		s.immediate = arrow;
		// Vanilla leaves the true source null for an arrow with no shooter; here the arrow itself
		// is blamed.
		s.trueSource = shooter == null ? arrow : shooter;
		return s;
	}

	/** causeMobDamage: melee damage from a mob. */
	public static DamageSource func_76358_a(EntityLivingBase mob) {
		DamageSource s = new DamageSource("mob");
		s.immediate = mob;
		s.trueSource = mob;
		return s;
	}

	/** isProjectile */
	public boolean func_76352_a() { return projectile; }
	/** canHarmInCreative */
	public boolean func_76357_e() { return creative; }
	/** getImmediateSource: the entity that touched the target (null for the shared constants). */
	public Entity func_76364_f() { return immediate; }
	/** getTrueSource: the entity to blame. */
	public Entity func_76346_g() { return trueSource; }

	@Override
	public String toString() { return type; }
}
