/*
 * Fire area-of-effect trick. It sends a MessageTrickFireAOE with the focal point and radius to
 * players within 64 of that point, damages living entities in the radius through attackEntities
 * and plays a fire sound. drawParticles is a separate static helper that scatters flames through a
 * sphere around a point, 100 per unit of radius.
 */
package net.norvitra.psiaddon.common.spell.trick.attack.fire;

import java.util.Random;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.SoundCategory;
import net.minecraft.world.World;
import net.norvitra.psiaddon.common.handler.SoundHandler;
import net.norvitra.psiaddon.common.lib.LibElements;
import net.norvitra.psiaddon.common.network.Tricks.elementalaoe.MessageTrickFireAOE;
import net.norvitra.psiaddon.common.spell.trick.attack.PieceTrickElementalAreaOfEffect;
import net.norvitra.psiaddon.common.util.UNetwork;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellContext;

public class PieceTrickFireAreaOfEffect extends PieceTrickElementalAreaOfEffect {

	public PieceTrickFireAreaOfEffect(Spell spell){
		super(spell, LibElements.COST_FIRE, LibElements.ITEM_FIRE);
		}

		@Override
		public void executeAreaOfEffect(SpellContext context, Vector3 focalPoint, double radius, double damageMultiplier, boolean casterFocus) {
			World world = context.caster.field_70170_p;
		UNetwork.sendPacketToPlayers(context.caster.field_70170_p, focalPoint, 64, new MessageTrickFireAOE(focalPoint.x, focalPoint.y, focalPoint.z, radius));
		attackEntities(world, context.caster, EntityLivingBase.class, focalPoint, radius, casterFocus ,target -> {
			// Two separate hits from different damage sources, each 2 × the multiplier.
			target.func_70097_a(DamageSource.field_76377_j, 2 * (float) damageMultiplier);
			target.func_70097_a(DamageSource.field_76370_b, 2 * (float) damageMultiplier);
		    // Here the cast comes after multiplying, so a multiplier of 1.5 gives 7 seconds of
		    // burning.
		    target.func_70015_d((int) (5 * damageMultiplier));
        });
			// The sound is played with no client or server check, unlike the Blaze tricks.
			world.func_184148_a(null, focalPoint.x, focalPoint.y, focalPoint.z, SoundHandler.fire, SoundCategory.BLOCKS, 1.0F, 1.2F);
	}

	/**
	 * Draws 100 × radius flames, for example 300 at radius 3. The sphere radius is radius − 2 but
	 * never below 0.5: radius 3 gives 1, and radius 2 gives 0.5.
	 */
	public static void drawParticles(World world, double radius, Vector3 focalPoint) {
		long seed = System.currentTimeMillis();
		Random rand = new Random(seed);
		for (int i = 0; i < 100 * radius; i++) {
			//Random points inside a sphere around the focal point
			double rad = Math.max(radius - 2,0.5);
			double x = 2*rad * (rand.nextDouble() - 0.5);
			// Each axis is limited by what x (and then y) leave of rad, so points stay inside the
			// sphere.
			double y = 2*(float)Math.sqrt(Math.pow(rad, 2f) - Math.pow(x, 2f)) * (rand.nextDouble() - 0.5);
			double z = 2*(float)Math.sqrt(Math.pow(rad, 2f) - Math.pow(x, 2f) - Math.pow(y, 2f)) * (rand.nextDouble() - 0.5);
			// Each flame moves straight away from the focal point at speed 0.2, whatever its
			// distance.
			Vector3 motion = new Vector3(x, y, z).normalize().multiply(0.2);
			world.func_175688_a(EnumParticleTypes.FLAME,focalPoint.x+x,focalPoint.y+y,focalPoint.z+z, motion.x, motion.y, motion.z);
		}

	}
	}
