/*
 * Moves a target entity a set distance along a normalized direction, after a delay that grows with
 * that distance. The compile-time stats scale with the distance. At cast time, executeSpell
 * validates the target and fixes the destination at once. It then gives living targets the
 * MobEffects.field_76431_k effect for the waiting time and schedules a Delayer task that clears
 * the effect and sets the new position.
 */
package net.norvitra.psiaddon.common.spell.trick.specialized.psychic;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.MobEffects;
import net.minecraft.potion.PotionEffect;
import net.norvitra.psiaddon.common.lib.LibSpecializations;
import net.norvitra.psiaddon.common.spell.trick.specialized.PieceTrickSpecialized;
import net.norvitra.psiaddon.common.util.Delayer;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.EnumSpellStat;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellCompilationException;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.api.spell.SpellMetadata;
import vazkii.psi.api.spell.SpellParam;
import vazkii.psi.api.spell.SpellRuntimeException;
import vazkii.psi.api.spell.param.ParamEntity;
import vazkii.psi.api.spell.param.ParamNumber;
import vazkii.psi.api.spell.param.ParamVector;

public class PieceTrickPrecisionBlink extends PieceTrickSpecialized {

	/**
	 * Parameter handles assigned in initParams and read back in both addToMetadata and
	 * executeSpell.
	 */
	SpellParam target;
	SpellParam direction;
	SpellParam distance;

	public PieceTrickPrecisionBlink(Spell spell) {
		super(spell, LibSpecializations.COST_PSYCHIC, LibSpecializations.ITEM_PSYCHIC);
	}

	@Override
	public void initParams() {
		addParam(target = new ParamEntity("psi.spellparam.target", SpellParam.YELLOW, false, false));
		addParam(direction = new ParamVector("psi.spellparam.direction", SpellParam.GREEN, false, false));
		addParam(distance = new ParamNumber("psi.spellparam.distance", SpellParam.BLUE, false, true));
	}

	@Override
	public void addToMetadata(SpellMetadata meta) throws SpellCompilationException {
		super.addToMetadata(meta);

		// When no value is known at compile time, the stats are charged as for a distance of one,
		// giving potency 10 and cost 45.
		Double distanceVal = getParamEvaluation(distance);
		if(distanceVal == null)
			distanceVal = 1D;

		// The absolute value is used, so a distance of -3 costs the same as 3 (potency 30, cost
		// 135), and 25 gives potency 250 and cost 1125.
		meta.addStat(EnumSpellStat.POTENCY, (int) (Math.abs(distanceVal) * 10D));
		meta.addStat(EnumSpellStat.COST, (int) (Math.abs(distanceVal) * 45D));
	}

	@Override
	public void executeSpell(SpellContext context) throws SpellRuntimeException {
		// Normalizing the direction means the distance alone decides how far the target moves.
		Vector3 directionVal = ((Vector3) getParamValue(context,direction)).normalize();
		Entity targetVal = getParamValue(context,target);
		Double distanceVal = getParamValue(context,distance);
		// All target checks come before any effect is applied, so a rejected cast leaves the
		// target untouched.
		context.verifyEntity(targetVal);

		if(!context.isInRadius(targetVal))
			throw new SpellRuntimeException("psi.spellerror.outsideradius");

		// The destination is fixed here from the cast-time position, even if the target moves
		// during the delay; for example x 100, direction (1,0,0) and distance 25 give x 125.
		double x = targetVal.field_70165_t + directionVal.x * distanceVal;
		double y = targetVal.field_70163_u + directionVal.y * distanceVal;
		double z = targetVal.field_70161_v + directionVal.z * distanceVal;
		// Ten blocks take one second; the blindness lasts the same time in ticks (20 a second),
		// rounded up, so 25 blocks give 2.5 s of delay and 50 ticks of blindness.
		double time = distanceVal / 10.0;

		if(targetVal instanceof EntityLivingBase) {
			((EntityLivingBase) targetVal).func_70690_d(new PotionEffect(MobEffects.field_76431_k, (int) Math.ceil(time * 20)));
		}

		Delayer.addDelayedTask((long) (time * 1000), () -> {
			// Removing the effect in the same task as the move makes it end on arrival rather than
			// only when its tick count runs out.
			if(targetVal instanceof EntityLivingBase) {
				((EntityLivingBase) targetVal).func_184589_d(MobEffects.field_76431_k);
			}
			// Players go through the setter that also moves them on their client (keeping their
			// rotation), other entities through the plain position setter.
			if(targetVal instanceof EntityPlayerMP)
				targetVal.func_70634_a(x, y, z);
			else
				targetVal.func_70107_b(x, y, z);
		});
	}
}
