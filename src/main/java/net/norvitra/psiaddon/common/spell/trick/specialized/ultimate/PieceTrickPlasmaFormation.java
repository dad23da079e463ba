/*
 * Defines a spell trick that pulls a swarm of coloured wisp particles in toward a position and
 * then spawns a plasma ball entity there. At compile time the power parameter must lie above 0 and
 * at most 5, and it sets the spell's cost. At run time the position must be within the caster's
 * radius. The particle task starts at once, and the ball is queued only when the world is not
 * remote, after the same 500 ms per unit of power.
 */
package net.norvitra.psiaddon.common.spell.trick.specialized.ultimate;

import net.norvitra.psiaddon.common.entity.EntityPlasmaBall;
import net.norvitra.psiaddon.common.lib.LibSpecializations;
import net.norvitra.psiaddon.common.spell.trick.specialized.PieceTrickSpecialized;
import net.norvitra.psiaddon.common.util.Delayer;
import net.norvitra.psiaddon.common.util.UMath;
import net.norvitra.psiaddon.common.util.Updater;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.EnumSpellStat;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellCompilationException;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.api.spell.SpellMetadata;
import vazkii.psi.api.spell.SpellParam;
import vazkii.psi.api.spell.SpellRuntimeException;
import vazkii.psi.api.spell.param.ParamNumber;
import vazkii.psi.api.spell.param.ParamVector;
import vazkii.psi.common.Psi;

public class PieceTrickPlasmaFormation extends PieceTrickSpecialized {
	SpellParam position;
	SpellParam size;

	public PieceTrickPlasmaFormation(Spell spell) {
		super(spell, 0, LibSpecializations.ITEM_AIR);
	}

	@Override
	public void initParams() {
		addParam(position = new ParamVector(SpellParam.GENERIC_NAME_POSITION, SpellParam.BLUE, false, false));
		addParam(size = new ParamNumber(SpellParam.GENERIC_NAME_POWER, SpellParam.RED, false, true));

	}

	@Override
	public void addToMetadata(SpellMetadata meta) throws SpellCompilationException {
		super.addToMetadata(meta);

		Double sizeVal = this.getParamEvaluation(this.size);
		// Power 0 or below, or above 5, fails compilation with the nonpositive-value error. A
		// missing constant fails the same way.
		if (sizeVal == null || sizeVal <= 0 || sizeVal > 5) {
			throw new SpellCompilationException(SpellCompilationException.NONPOSITIVE_VALUE, this.x, this.y);
		}

		meta.addStat(EnumSpellStat.POTENCY, 200);
		// intValue truncates, so power 2.7 costs 2 * 1000 = 2000 and power 0.5 costs nothing.
		meta.addStat(EnumSpellStat.COST, sizeVal.intValue() * 1000);
	}

	@Override
	public void executeSpell(SpellContext context) throws SpellRuntimeException {
		Vector3 positionVal = this.getParamValue(context, this.position);
		Double sizeVal = this.getParamValue(context, this.size);
		if (!context.isInRadius(positionVal)) {
			throw new SpellRuntimeException(SpellRuntimeException.OUTSIDE_RADIUS);
		}

		// The first argument is the swarm's span: power 2 gives 1000 ms, the same value the spawn
		// delay below uses.
		Updater.addRepeatingTask((long) (500 * sizeVal), 20, () -> {
			// Each run emits floor(power)^3 * 10 wisps. Power 2 gives 80; power 0.5 gives none,
			// because intValue is 0.
			for (int i = 0; i < Math.pow(sizeVal.intValue(), 3) * 10; i++) {
				// Each axis takes a random scale of up to 2 * power times the sine or cosine of
				// its own random angle. Points therefore fall in a box of half-width 2 * power
				// around the position, not on a sphere.
				double x = positionVal.x + UMath.rand.nextDouble() * 2 * sizeVal * Math.cos(UMath.rand.nextDouble() * 2 * Math.PI);
				double y = positionVal.y + UMath.rand.nextDouble() * 2 * sizeVal * Math.sin(UMath.rand.nextDouble() * 2 * Math.PI);
				double z = positionVal.z + UMath.rand.nextDouble() * 2 * sizeVal * Math.sin(UMath.rand.nextDouble() * 2 * Math.PI);
				// The velocity points from the wisp back to the centre at speed 0.15, so the swarm
				// closes in on the spot where the ball will appear.
				Vector3 motion = positionVal.copy().subtract(new Vector3(x,y,z)).normalize().multiply(0.15);

				Psi.proxy.wispFX(context.caster.func_130014_f_(), x, y, z, EntityPlasmaBall.r, EntityPlasmaBall.g, EntityPlasmaBall.b, UMath.rand.nextFloat() * 0.5f, (float) motion.x, (float) motion.y, (float) motion.z, (float) (0.5 * sizeVal));
			}
		});

		// The delay matches the swarm's duration, so the ball appears as the particles finish.
		// Only the server spawns it; the client draws the swarm alone.
		if (!context.caster.func_130014_f_().field_72995_K) Delayer.addDelayedTask((long) (500 * sizeVal), () -> {
			EntityPlasmaBall plasmaBall = new EntityPlasmaBall(context.caster.func_130014_f_(), positionVal.x, positionVal.y, positionVal.z, sizeVal.floatValue(), 200);
			context.caster.func_130014_f_().func_72838_d(plasmaBall);
		});
	}
}
