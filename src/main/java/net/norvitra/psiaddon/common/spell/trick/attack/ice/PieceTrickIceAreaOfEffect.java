/*
 * Hurts, slows and freezes living entities around a focal point, and lets players nearby draw the
 * matching particle cloud. executeAreaOfEffect sends MessageTrickIceAOE to players within 64
 * blocks, attacks entities through attackEntities, and plays the ice sound. drawParticles repeats
 * only the freeze on the same kind of entity set, then spawns the particles.
 */
package net.norvitra.psiaddon.common.spell.trick.attack.ice;

import java.util.Random;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.MobEffects;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.DamageSource;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.MathHelper;
import net.minecraft.world.World;
import net.norvitra.psiaddon.common.handler.SoundHandler;
import net.norvitra.psiaddon.common.lib.LibElements;
import net.norvitra.psiaddon.common.network.Tricks.elementalaoe.MessageTrickIceAOE;
import net.norvitra.psiaddon.common.spell.trick.attack.PieceTrickElementalAreaOfEffect;
import net.norvitra.psiaddon.common.spell.trick.common.elementalblast.TrickIceBlast;
import net.norvitra.psiaddon.common.util.UNetwork;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.common.Psi;

public class PieceTrickIceAreaOfEffect extends PieceTrickElementalAreaOfEffect {

	public PieceTrickIceAreaOfEffect(Spell spell) {
		super(spell, LibElements.COST_ICE, LibElements.ITEM_ICE);
	}

	@Override
	public void executeAreaOfEffect(
			SpellContext context, Vector3 focalPoint, double radius, double damageMultiplier, boolean casterFocus) {
		World world = context.caster.field_70170_p;
		
		// Send packet to sync particle visuals
		UNetwork.sendPacketToPlayers(context.caster.field_70170_p, focalPoint, 64,
				new MessageTrickIceAOE(focalPoint.x, focalPoint.y, focalPoint.z, radius, damageMultiplier, context.caster, casterFocus));
		
		// Damage, slow, extinguish and freeze the entities in range
		attackEntities(world, context.caster, EntityLivingBase.class, focalPoint, radius, casterFocus, entity -> {
			// With damageMultiplier 2 this gives 3.0 damage, a 160-tick potion at amplifier 2, and
			// an 8000 ms freeze.
			entity.func_70097_a(DamageSource.field_76377_j, (float) (1.5 * damageMultiplier));
			((EntityLivingBase) entity).func_70690_d(new PotionEffect(MobEffects.field_76421_d, (int) (damageMultiplier * 4 * 20), (int) damageMultiplier));
			entity.func_70066_B();
			TrickIceBlast.addFreezeEffects((EntityLivingBase) entity, (long) (damageMultiplier * 4 * 1000));
		});
		
		// Play the ice sound
		world.func_184148_a(null, focalPoint.x, focalPoint.y, focalPoint.z, SoundHandler.ice, SoundCategory.BLOCKS,
				3.0F * MathHelper.func_76133_a(radius), 0.5F);
	}
	
	/**
	 * Applies the freeze alone, with no damage or potion, so the effect can be repeated where the
	 * particles are drawn without hurting twice.
	 */
	public static void drawParticles(World world, double radius, Vector3 focalPoint, double damageMultiplier, EntityPlayer caster, boolean casterFocus) {
		attackEntities(world, caster, EntityLivingBase.class, focalPoint, radius, casterFocus, entity -> TrickIceBlast.addFreezeEffects((EntityLivingBase) entity, (long) (damageMultiplier * 4 * 1000)));

		// Seeded from the clock, so each call yields a different cloud.
		Random rand = new Random(System.currentTimeMillis());
		// Particle count is radius * 100, for example 300 at radius 3.
		for(int i = 0; i < radius*100; i++) {
			// rad is radius minus 2, never below 0.5, so a small radius still shows a small cloud.
			double rad = Math.max(radius - 2.0, 0.5);
			// x is uniform in [-rad, rad].
			double x = 2 * rad * (rand.nextDouble() - 0.5);
			// y is bounded by the circle that remains. For example, with rad 1 and x 0.6, y lies
			// in [-0.8, 0.8].
			double y = 2*Math.sqrt(Math.pow(rad, 2) - Math.pow(x, 2))*(rand.nextDouble() - 0.5);
			// z is bounded by what is left of the sphere, so every point stays inside radius rad.
			double z = 2*Math.sqrt(Math.pow(rad, 2) - Math.pow(x, 2) - Math.pow(y, 2))*(rand.nextDouble() - 0.5);
			// Each particle drifts straight outward from the focal point at speed 0.05.
			Vector3 motion = (new Vector3(x,y,z)).normalize().multiply(0.05);
			Psi.proxy.wispFX(world, focalPoint.x + x, focalPoint.y + y, focalPoint.z + z, TrickIceBlast.r, TrickIceBlast.g, TrickIceBlast.b, 1, (float) motion.x, (float) motion.y, (float) motion.z);
		}
	}

}
