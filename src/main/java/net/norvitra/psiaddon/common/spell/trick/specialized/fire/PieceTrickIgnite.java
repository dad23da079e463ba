/*
 * Compiles and casts a trick that sets a non-player living entity on fire. addToMetadata checks
 * the time parameter at compile time and derives the spell's cost from it. executeSpell reads the
 * same parameter at cast time and applies it to the target after range and type checks.
 */
package net.norvitra.psiaddon.common.spell.trick.specialized.fire;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.norvitra.psiaddon.common.lib.LibSpecializations;
import net.norvitra.psiaddon.common.spell.trick.specialized.PieceTrickSpecialized;

import vazkii.psi.api.spell.EnumSpellStat;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellCompilationException;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.api.spell.SpellMetadata;
import vazkii.psi.api.spell.SpellParam;
import vazkii.psi.api.spell.SpellRuntimeException;
import vazkii.psi.api.spell.param.ParamEntity;
import vazkii.psi.api.spell.param.ParamNumber;

public class PieceTrickIgnite extends PieceTrickSpecialized {

    SpellParam target;
    SpellParam time;

    public PieceTrickIgnite(Spell spell) {
        super(spell, LibSpecializations.COST_FIRE, LibSpecializations.ITEM_FIRE);
    }

    @Override
    public void initParams() {
        addParam(time = new ParamNumber(SpellParam.GENERIC_NAME_TIME, SpellParam.RED, false, true));
        addParam(target = new ParamEntity(SpellParam.GENERIC_NAME_TARGET, SpellParam.YELLOW, false, false));
    }

    @Override
    public void addToMetadata(SpellMetadata meta) throws SpellCompilationException {
        super.addToMetadata(meta);

        Double t = this.getParamEvaluation(time);
        // The time must be a known whole number above zero, so null, 0, -2 and 2.5 are all
        // rejected with the non-positive-value error.
        if(t == null || (t <= 0 || t != ((int)(double) t)))
            throw new SpellCompilationException(SpellCompilationException.NON_POSITIVE_VALUE, x, y);

        meta.addStat(EnumSpellStat.POTENCY, 200);
        // Cost grows linearly with time and is truncated to int: a time of 3 with a costMultiplier
        // of 1.5 gives 3*100*1.5 = 450.
        meta.addStat(EnumSpellStat.COST, (int)(t * 100 * costMultiplier));
    }

    @Override
    public void executeSpell(SpellContext context) throws SpellRuntimeException {
        Double timeVal = this.getParamValue(context, time);
        Entity targetVal = this.getParamValue(context, target);

        context.verifyEntity(targetVal);

        if(!context.isInRadius(targetVal))
            throw new SpellRuntimeException(SpellRuntimeException.OUTSIDE_RADIUS);

        // Players and non-living entities are both refused with the null-target error, so only
        // non-player mobs can be ignited.
        if(targetVal instanceof EntityPlayer || !(targetVal instanceof EntityLivingBase)) {
            throw new SpellRuntimeException(SpellRuntimeException.NULL_TARGET);
        }

        // The number is cut to an int, which the compile check keeps lossless for a constant time.
        targetVal.func_70015_d(timeVal.intValue());
    }
}
