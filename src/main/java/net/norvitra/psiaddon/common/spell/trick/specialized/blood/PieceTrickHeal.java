/*
 * Compiles and runs a spell piece that takes a whole-number amount and a living target. At compile
 * time the amount sets the spell's potency and cost. At run time the target is checked and nearby
 * players get a MessageTrickHeal packet at once. The change to the target is then queued with
 * Delayer to run after WARMUP_TIME.
 */
package net.norvitra.psiaddon.common.spell.trick.specialized.blood;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.init.MobEffects;
import net.minecraft.potion.PotionEffect;
import net.norvitra.psiaddon.common.lib.LibSpecializations;
import net.norvitra.psiaddon.common.network.Tricks.MessageTrickHeal;
import net.norvitra.psiaddon.common.spell.trick.specialized.PieceTrickSpecialized;
import net.norvitra.psiaddon.common.util.Delayer;
import net.norvitra.psiaddon.common.util.UNetwork;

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

public class PieceTrickHeal extends PieceTrickSpecialized {

	/**
	 * Delay handed to Delayer before the target is touched, so the packet sent at cast time goes
	 * out ahead of the effect.
	 */
	public static final long WARMUP_TIME = 1000L;

	SpellParam target;
	SpellParam amount;

	public PieceTrickHeal(Spell spell) {
		super(spell, LibSpecializations.COST_BLOOD, LibSpecializations.ITEM_BLOOD);
	}

	@Override
	public void initParams() {
		this.addParam(amount = new ParamNumber("psi.spellparam.health", SpellParam.RED, false, true));
		this.addParam(target = new ParamEntity("psi.spellparam.target", SpellParam.YELLOW, false, false));
	}

	@Override
	public void addToMetadata(SpellMetadata meta) throws SpellCompilationException {
		super.addToMetadata(meta);

		Double amountVal = this.<Double>getParamEvaluation(amount);
		// Rejects a missing, zero, negative or fractional amount: 2.5 differs from its intValue 2
		// and fails, while 3.0 passes and adds 150 cost and 100 potency.
		if (amountVal == null || amountVal <= 0 || amountVal != amountVal.intValue()) {
			throw new SpellCompilationException("psi.spellerror.nonpositiveinteger", x, y);
		} else {
			meta.addStat(EnumSpellStat.POTENCY, 100);
			meta.addStat(EnumSpellStat.COST, (int) (amountVal * 50));
		}
	}

	@Override
	public void executeSpell(SpellContext context) throws SpellRuntimeException {

		// amountVal and targetVal are captured by the delayed lambda, so it uses the values read
		// at cast time.
		Double amountVal = this.<Double>getParamValue(context, amount);
		final Entity targetVal = this.<Entity>getParamValue(context, target);

		// A null target also fails this instanceof test and is reported as nulltarget.
		if (!(targetVal instanceof EntityLivingBase)) {
			throw new SpellRuntimeException("psi.spellerror.nulltarget");
		} else if (!context.isInRadius(targetVal)) {
			throw new SpellRuntimeException("psi.spellerror.outsideradius");
		} else {
			UNetwork.sendPacketToPlayers(context.caster.field_70170_p, new Vector3(targetVal.func_174791_d()), 32,
					new MessageTrickHeal(targetVal));

			// Applies a 20-tick potion effect, then passes the target's func_110143_aJ value plus
			// the amount to func_70606_j.
			Delayer.addDelayedTask(WARMUP_TIME, () -> {
				((EntityLivingBase) targetVal).func_70690_d(new PotionEffect(MobEffects.field_76428_l, 20));
				((EntityLivingBase) targetVal).func_70606_j((float) (((EntityLivingBase) targetVal).func_110143_aJ() + amountVal));
			});
		}
	}
}
