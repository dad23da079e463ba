/*
 * Air area-of-effect trick. It sends the centre and radius to players near the focal point in a
 * MessageTrickAirAOE, and gives attackEntities a callback that replaces each hit entity's motion
 * with a push away from the centre. It then plays the windGust sound at that point, and the static
 * drawParticles draws the matching smoke burst.
 */
package net.norvitra.psiaddon.common.spell.trick.specialized.air;

import net.minecraft.entity.Entity;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.SoundCategory;
import net.minecraft.world.World;
import net.norvitra.psiaddon.PsiAddons;
import net.norvitra.psiaddon.common.handler.SoundHandler;
import net.norvitra.psiaddon.common.lib.LibSpecializations;
import net.norvitra.psiaddon.common.network.Tricks.elementalaoe.MessageTrickAirAOE;
import net.norvitra.psiaddon.common.spell.trick.specialized.PieceTrickSpecializedAreaOfEffect;
import net.norvitra.psiaddon.common.util.UMath;
import net.norvitra.psiaddon.common.util.UNetwork;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellContext;

public class PieceTrickAirAreaOfEffect extends PieceTrickSpecializedAreaOfEffect {

	public PieceTrickAirAreaOfEffect(Spell spell) {
		super(spell, LibSpecializations.COST_AIR, LibSpecializations.ITEM_AIR);
	}

	@Override
	public void executeAreaOfEffect(SpellContext context, Vector3 focalPoint, double radius, double damageMultiplier, boolean casterFocus) {
		World world = context.caster.field_70170_p;

		UNetwork.sendPacketToPlayers(context.caster.field_70170_p, focalPoint, 64, new MessageTrickAirAOE(focalPoint.x, focalPoint.y, focalPoint.z, radius));

		// The callback scales damageMultiplier by (radius - d) / radius, where the distance d is
		// first clamped to between 1 and radius - 1. For radius 5, an entity 2 away gets 0.6, one
		// at 0.5 counts as 1 and gets 0.8, and one at 10 counts as 4 and gets 0.2.
		attackEntities(world, context.caster, Entity.class, focalPoint, radius, casterFocus, (entity) -> {

			// Push away from the focal point, weaker the farther the entity is
			Vector3 motion = new Vector3(entity.func_174791_d()).subtract(focalPoint).normalize().multiply(damageMultiplier * ((radius - Math.max(1, Math.min(entity.func_70011_f(focalPoint.x, focalPoint.y, focalPoint.z), radius - 1))) / radius));

			// Upward speed is capped at 2.0, and anything at or below 0.1 is raised to 0.75, so
			// the vertical speed always ends above 0.1.
			motion.y = Math.min(motion.y, 2.0);

			if (motion.y <= 0.1) {
				motion.y = 0.75;
			}

			// The motion fields are overwritten, not added to, so whatever velocity the entity had
			// is replaced.
			entity.field_70159_w = motion.x;
			entity.field_70181_x = motion.y;
			entity.field_70179_y = motion.z;
		});

		world.func_184148_a(null, focalPoint.x, focalPoint.y, focalPoint.z, SoundHandler.windGust, SoundCategory.BLOCKS, 1F, 1.5F);
	}


	/**
	 * Emits 200 particles per unit of radius (radius 3 gives 600), each starting at the centre
	 * with a random direction scaled to speed 0.5 and age 25. Nothing happens unless
	 * world.field_72995_K is set.
	 */
	public static void drawParticles(World world, double radius, Vector3 focalPoint) {
		if (world.field_72995_K) {
			for (int i = 0; i < 200 * radius; i++) {
				Vector3 motion = new Vector3(UMath.rand.nextDouble() - .5, UMath.rand.nextDouble() - .5, UMath.rand.nextDouble() - .5).normalize().multiply(.5);
				PsiAddons.proxy.spawnParticleWithAge(EnumParticleTypes.SMOKE_LARGE, focalPoint.x, focalPoint.y, focalPoint.z, motion.x, motion.y, motion.z, 25);
			}
		}
	}
}
