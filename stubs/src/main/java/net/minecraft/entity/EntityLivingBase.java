// Stand-in for Minecraft's EntityLivingBase: health, damage (posting LivingHurtEvent, with the usual short
// invulnerability after a hit), knockback, falls (posting LivingFallEvent), potion effects, held items and
// item use (the bow); it falls under gravity and dies at 0 health.
package net.minecraft.entity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.item.ItemStack;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumHand;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public abstract class EntityLivingBase extends Entity {
	private float maxHealth = 20.0F;
	private float health = 20.0F;
	/** hurtResistantTime: ticks left of the invulnerability after a hit (the first half blocks weaker hits). */
	public int field_70172_ad;
	/** rotationYawHead: the yaw the head faces. */
	public float field_70759_as;
	private float lastDamage;
	private final Map<Potion, PotionEffect> effects = new LinkedHashMap<Potion, PotionEffect>();
	private ItemStack mainHand = ItemStack.field_190927_a, offHand = ItemStack.field_190927_a;
	private ItemStack activeStack = ItemStack.field_190927_a;
	private EnumHand activeHand;
	private int useCount;

	public EntityLivingBase(World world) {
		super(world);
	}

	@Override
	public boolean func_70067_L() { return !field_70128_L; }

	// ---- health ----

	/** getHealth */
	public float func_110143_aJ() { return health; }

	/** setHealth: kept between 0 and the maximum; 0 kills. */
	public void func_70606_j(float value) {
		health = Math.max(0, Math.min(maxHealth, value));
		if(health <= 0) func_70106_y();
	}

	/** Host: maximum health (20 unless set). */
	public float getMaxHealth() { return maxHealth; }

	/** Host: sets the maximum and fills health up to it. */
	public void setMaxHealth(float max) {
		maxHealth = max;
		health = max;
	}

	@Override
	public boolean func_70089_S() { return !field_70128_L && health > 0; }

	/**
	 * attackEntityFrom: on the server, a living entity that is hit posts LivingHurtEvent; unless it is
	 * cancelled or its amount is not positive, health drops by the amount and an attacker knocks it back.
	 * Within 10 ticks of a hit, only the part of a stronger hit above the last one counts.
	 */
	@Override
	public boolean func_70097_a(DamageSource source, float amount) {
		if(field_70170_p.field_72995_K || !func_70089_S()) return false;
		float dealt = amount;
		boolean fresh = field_70172_ad <= 10;
		if(!fresh) {
			if(amount <= lastDamage) return false;
			dealt = amount - lastDamage;
		}
		// No LivingAttackEvent, armor or resistance here; the game posts LivingAttackEvent first
		// and reduces the damage by armor after LivingHurtEvent.
		LivingHurtEvent event = new LivingHurtEvent(this, source, dealt);
		if(MinecraftForge.EVENT_BUS.post(event) || event.getAmount() <= 0) return false;
		// The game sets lastDamage and the 20-tick window before LivingHurtEvent, so a cancelled
		// hit still blocks weaker ones; here it does not.
		lastDamage = amount;
		if(fresh) field_70172_ad = 20;
		func_70606_j(health - event.getAmount());
		Entity attacker = source.func_76346_g();
		if(fresh && attacker != null)
			func_70653_a(attacker, 0.4F, attacker.field_70165_t - field_70165_t, attacker.field_70161_v - field_70161_v);
		return true;
	}

	/** knockBack: pushed away from (xRatio, zRatio), which points at the attacker. */
	public void func_70653_a(Entity attacker, float strength, double xRatio, double zRatio) {
		double len = Math.sqrt(xRatio * xRatio + zRatio * zRatio);
		if(len == 0) return;
		field_70159_w = field_70159_w / 2 - xRatio / len * strength;
		field_70179_y = field_70179_y / 2 - zRatio / len * strength;
		if(field_70122_E) field_70181_x = Math.min(0.4, field_70181_x / 2 + strength);
	}

	/** fall: posts LivingFallEvent; unless cancelled, takes (distance - 3) * multiplier fall damage. */
	@Override
	public void func_180430_e(float distance, float damageMultiplier) {
		LivingFallEvent event = new LivingFallEvent(this, distance, damageMultiplier);
		if(MinecraftForge.EVENT_BUS.post(event)) return;
		// The game rounds this up and lowers it by Jump Boost; this stub uses it as is.
		float damage = (event.getDistance() - 3.0F) * event.getDamageMultiplier();
		if(damage > 0) func_70097_a(DamageSource.field_76379_h, damage);
	}

	// ---- potion effects ----

	/** addPotionEffect: merged with an active effect of the same potion. */
	public void func_70690_d(PotionEffect effect) {
		PotionEffect old = effects.get(effect.func_188419_a());
		if(old == null) effects.put(effect.func_188419_a(), new PotionEffect(effect.func_188419_a(), effect.func_76459_b(), effect.func_76458_c()));
		else old.combine(effect);
	}

	/** isPotionActive */
	public boolean func_70644_a(Potion potion) { return effects.containsKey(potion); }
	/** getActivePotionEffect */
	public PotionEffect func_70660_b(Potion potion) { return effects.get(potion); }
	/** removePotionEffect */
	public void func_184589_d(Potion potion) { effects.remove(potion); }

	// ---- held items and item use ----

	/** getHeldItem */
	public ItemStack func_184586_b(EnumHand hand) { return hand == EnumHand.OFF_HAND ? offHand : mainHand; }

	/** setHeldItem */
	public void func_184611_a(EnumHand hand, ItemStack stack) {
		if(hand == EnumHand.OFF_HAND) offHand = stack;
		else mainHand = stack;
	}

	/** setActiveHand: starts using the held item for its maximum use duration. */
	public void func_184598_c(EnumHand hand) {
		ItemStack stack = func_184586_b(hand);
		if(stack.func_190926_b() || func_184587_cr()) return;
		activeStack = stack;
		activeHand = hand;
		useCount = stack.func_77973_b().func_77626_a(stack);
	}

	/** isHandActive */
	public boolean func_184587_cr() { return !activeStack.func_190926_b(); }
	/** getActiveItemStack */
	public ItemStack func_184607_cu() { return activeStack; }
	/** getItemInUseCount: ticks of use left. */
	public int func_184605_cv() { return useCount; }

	/** stopActiveHand: releases the item (onPlayerStoppedUsing with the ticks left). */
	public void func_184597_cx() {
		if(func_184587_cr()) activeStack.func_77973_b().func_77615_a(activeStack, field_70170_p, this, useCount);
		func_184602_cy();
	}

	/** resetActiveHand */
	public void func_184602_cy() {
		activeStack = ItemStack.field_190927_a;
		activeHand = null;
		useCount = 0;
	}

	// ---- ticking ----

	@Override
	public void func_70071_h_() {
		super.func_70071_h_();
		if(field_70128_L) return;
		if(field_70172_ad > 0) field_70172_ad--;
		for(PotionEffect effect : new ArrayList<PotionEffect>(effects.values()))
			if(!effect.tick(this)) effects.remove(effect.func_188419_a());
		if(func_184587_cr()) {
			if(func_184586_b(activeHand) != activeStack) func_184602_cy();
			else if(--useCount <= 0) func_184602_cy();
		}
	}

	/** Moves by its motion, then gravity and drag (more in water, friction on the ground). */
	@Override
	protected void travelTick() {
		func_70091_d(MoverType.SELF, field_70159_w, field_70181_x, field_70179_y);
		if(func_70090_H()) {
			field_70159_w *= 0.8;
			field_70181_x = field_70181_x * 0.8 - 0.02;
			field_70179_y *= 0.8;
		} else {
			double friction = field_70122_E ? 0.6 * 0.91 : 0.91;
			field_70159_w *= friction;
			field_70181_x = (field_70181_x - 0.08) * 0.98;
			field_70179_y *= friction;
		}
	}
}
