/*
 * Defines a water area-of-effect trick that finds a water source, calls water from it to a focal
 * point and passes the hit to that call as a callback. When no position is given, the caster is
 * the focus. Rain makes the focal point its own source. Otherwise the search starts from the given
 * source or the focal point, then falls back to the caster, and fails if no water is found. A
 * packet with the focal point, radius and source goes to players around the source. The hit deals
 * generic and drowning damage and flings each entity away and upward, and drawParticles renders a
 * splash sphere.
 */
package net.norvitra.psiaddon.common.spell.trick.specialized.water;

import net.minecraft.entity.Entity;
import net.minecraft.init.SoundEvents;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.SoundCategory;
import net.minecraft.world.World;
import net.norvitra.psiaddon.common.lib.LibSpecializations;
import net.norvitra.psiaddon.common.network.Tricks.elementalaoe.MessageTrickWaterAOE;
import net.norvitra.psiaddon.common.spell.trick.specialized.PieceTrickSpecializedAreaOfEffect;
import net.norvitra.psiaddon.common.util.UBlock;
import net.norvitra.psiaddon.common.util.UMath;
import net.norvitra.psiaddon.common.util.UNetwork;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.api.spell.SpellParam;
import vazkii.psi.api.spell.SpellRuntimeException;
import vazkii.psi.api.spell.param.ParamVector;

public class PieceTrickWaterAreaOfEffect extends PieceTrickSpecializedAreaOfEffect {
	SpellParam sourcePosition;
	public PieceTrickWaterAreaOfEffect(Spell spell) {
		super(spell, LibSpecializations.COST_WATER, LibSpecializations.ITEM_WATER);
	}

	@Override
	public void initParams() {
		super.initParams();
		addParam(sourcePosition = new ParamVector("psi.spellparam.sourceblock", SpellParam.YELLOW, true, false));
	}

	@Override
	public void executeSpell(SpellContext context) throws SpellRuntimeException {
		Double radiusVal = this.getParamValue(context, this.radius);
		Double damageMultiplierVal = this.getParamValue(context, this.damageMultiplier);
		Vector3 positionVal = this.getParamValue(context, this.position);

		boolean casterFocus = false;
		// A missing position makes the caster the focus, and the flag is passed on to
		// attackEntities.
		if (positionVal == null) {
			positionVal = Vector3.fromEntity(context.caster);
			casterFocus = true;
		}

		if (!context.isInRadius(positionVal)) {
			throw new SpellRuntimeException(SpellRuntimeException.OUTSIDE_RADIUS);
		}

		Vector3 sourcePositionVal = this.getParamValue(context, this.sourcePosition);

		// Rain supplies water at the target itself
		if (context.caster.field_70170_p.func_72896_J()) {
			sourcePositionVal = positionVal.copy();
		} else {
			if (sourcePositionVal == null) {
				sourcePositionVal = positionVal.copy();
			}

			// The pair's key is null when no water-source material is found next to the point.
			sourcePositionVal = UBlock.getBlockSideOfMaterial(context.caster.func_130014_f_(), sourcePositionVal, UBlock.waterSourceMaterials).getKey();
			if (sourcePositionVal == null) {
				// As a fallback, the search is repeated from the caster's own position.
				sourcePositionVal = new Vector3(context.caster.func_174791_d());
			}
			// The search also runs again when the first one succeeded, this time starting from the
			// spot it found.
			sourcePositionVal = UBlock.getBlockSideOfMaterial(context.caster.func_130014_f_(), sourcePositionVal, UBlock.waterSourceMaterials).getKey();
			if (sourcePositionVal == null) {
				throw new SpellRuntimeException("psi.spellerror.nowater");
			}
		}

		// Copied to effectively final locals so the lambda can capture them.
		Vector3 finalPositionVal = positionVal;
		boolean finalCasterFocus = casterFocus;
		UWater.callWaterToPosition(context.caster.field_70170_p, sourcePositionVal, positionVal, 16, () -> this.executeAreaOfEffect(context, finalPositionVal, radiusVal, damageMultiplierVal, finalCasterFocus));
		UNetwork.sendPacketToPlayers(context.caster.field_70170_p, sourcePositionVal, 64, new MessageTrickWaterAOE(finalPositionVal.x, finalPositionVal.y, finalPositionVal.z, radiusVal, sourcePositionVal.x, sourcePositionVal.y, sourcePositionVal.z));
	}

	@Override
	public void executeAreaOfEffect(SpellContext context, Vector3 focalPoint, double radius, double damageMultiplier, boolean casterFocus) {
		World world = context.caster.field_70170_p;

		attackEntities(world, context.caster, Entity.class, focalPoint, radius, casterFocus, (entity -> {
			// Both hits scale with the multiplier: 2 gives 4 generic and then 6 drowning damage.
			entity.func_70097_a(DamageSource.field_76377_j, (float) (2 * damageMultiplier));
			entity.func_70097_a(DamageSource.field_76369_e, (float) (3 * damageMultiplier));

			// Knockback speed is 0.25 * multiplier * (radius - d) / radius, where d is the
			// distance clamped to [1, radius - 1]. With radius 5, multiplier 2 and distance 2, the
			// speed is 0.25 * 2 * 3 / 5 = 0.3. An entity at the edge keeps a fifth of the full
			// speed.
			Vector3 motion = new Vector3(entity.func_174791_d()).subtract(focalPoint).normalize().multiply(0.25 * damageMultiplier * ((radius - Math.max(1, Math.min(entity.func_70011_f(focalPoint.x, focalPoint.y, focalPoint.z), radius - 1))) / radius));
			// Upward speed is capped at 2, and anything at or below 0.1 becomes 0.5, so every hit
			// entity is lifted.
			motion.y = Math.min(motion.y, 2);
			if (motion.y <= 0.1) {
				motion.y = 0.5;
			}

			// The computed motion is set directly as the entity's velocity.
			entity.func_70016_h(motion.x, motion.y, motion.z);
		}));

		world.func_184148_a(null, focalPoint.x, focalPoint.y, focalPoint.z, SoundEvents.field_187806_ee, SoundCategory.BLOCKS, 1f, 1.5f);
	}


	public static void drawParticles(World world, double radius, Vector3 focalPoint) {
		// The splash uses 400 particles per unit of radius, so radius 2 gives 800.
		for (int i = 0; i < 400 * radius; i++) {
			double x = 2 * radius * (UMath.rand.nextDouble() - 0.5);
			// y is bounded by the half-chord left after x, and z by the depth left after x and y.
			// Every point therefore stays inside the sphere, though points are denser near its
			// centre.
			double y = 2 * Math.sqrt(Math.pow(radius, 2) - Math.pow(x, 2)) * (UMath.rand.nextDouble() - 0.5);
			double z = 2 * Math.sqrt(Math.pow(radius, 2) - Math.pow(x, 2) - Math.pow(y, 2)) * (UMath.rand.nextDouble() - 0.5);
			// Each particle moves radially outward at speed 0.2.
			Vector3 motion = new Vector3(x,y,z).normalize().multiply(0.2);

			world.func_175688_a(EnumParticleTypes.WATER_SPLASH, focalPoint.x + x, focalPoint.y + y, focalPoint.z + z, motion.x, motion.y, motion.z);
		}

	}
}
