// Stand-in for Minecraft's PotionEffect: a potion with a duration in ticks and an amplifier (level - 1).
package net.minecraft.potion;

import net.minecraft.entity.EntityLivingBase;

public class PotionEffect {
	private final Potion potion;
	private int duration;
	private int amplifier;

	public PotionEffect(Potion potion, int duration) {
		this(potion, duration, 0);
	}

	public PotionEffect(Potion potion, int duration, int amplifier) {
		this.potion = potion;
		this.duration = duration;
		this.amplifier = amplifier;
	}

	/** getPotion */
	public Potion func_188419_a() { return potion; }
	/** getDuration */
	public int func_76459_b() { return duration; }
	/** getAmplifier */
	public int func_76458_c() { return amplifier; }

	/** Host: merges a newly added effect of the same potion: a stronger one replaces this, an equal one extends it. */
	public void combine(PotionEffect other) {
		if(other.amplifier > amplifier) {
			amplifier = other.amplifier;
			duration = other.duration;
		} else if(other.amplifier == amplifier && other.duration > duration) {
			duration = other.duration;
		}
	}

	/** Host: one tick of the effect; returns false once it has run out. */
	public boolean tick(EntityLivingBase entity) {
		if(duration <= 0) return false;
		potion.tick(entity, duration, amplifier);
		duration--;
		return duration > 0;
	}

	@Override
	public String toString() { return potion + " x " + (amplifier + 1) + ", Duration: " + duration; }
}
