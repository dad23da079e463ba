/*
 * Spell trick that registers a magic fortification effect on a living target through
 * EventHandlerFortificationMagic, passing the time, power and caster. At compile time
 * addToMetadata requires a positive whole time and a power from 0 to 5. It charges 50 potency and
 * a cost of time plus power times 50. At run time execute checks that the target is a living
 * entity inside the spell radius before handing off to the handler.
 */
package net.norvitra.psiaddon.common.spell.trick.defense;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.norvitra.psiaddon.common.handler.eventhandler.EventHandlerFortificationMagic;

import vazkii.psi.api.spell.EnumSpellStat;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellCompilationException;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.api.spell.SpellMetadata;
import vazkii.psi.api.spell.SpellParam;
import vazkii.psi.api.spell.SpellRuntimeException;
import vazkii.psi.api.spell.param.ParamEntity;
import vazkii.psi.api.spell.param.ParamNumber;
import vazkii.psi.api.spell.piece.PieceTrick;

public class PieceTrickFortificationMagic extends PieceTrick {

    /**
     * Filled by initParams and read in both addToMetadata and execute.
     */
    SpellParam time;
    SpellParam target;
    SpellParam power;

    public PieceTrickFortificationMagic(Spell spell) {
        super(spell);
    }

    @Override
    public void initParams() {
        addParam(time = new ParamNumber("psi.spellparam.time", SpellParam.RED, false, true));
        addParam(target = new ParamEntity("psi.spellparam.target", SpellParam.YELLOW, false, false));
        addParam(power = new ParamNumber("psi.spellparam.power", SpellParam.CYAN, false, true));
    }

    @Override
    public void addToMetadata(SpellMetadata meta) throws SpellCompilationException {
        super.addToMetadata(meta);

        Double timeNum = this.<Double>getParamEvaluation(time);
        // Comparing with intValue rejects fractional times such as 2.5.
        if (timeNum == null || timeNum <= 0 || timeNum != timeNum.intValue())
            throw new SpellCompilationException("psi.spellerror.nonpositivevalue", x, y);
        
        Double powerNum = this.<Double>getParamEvaluation(power);
        // Power outside 0..5 reuses the nonpositivevalue error key.
        if (powerNum == null || powerNum < 0 || powerNum > 5)
        	throw new SpellCompilationException("psi.spellerror.nonpositivevalue", x, y);
        
        meta.addStat(EnumSpellStat.POTENCY, 50);
        // Time 20 with power 2 costs 20 + 100 = 120.
        meta.addStat(EnumSpellStat.COST, (int) (timeNum + powerNum*50));
    }

    @Override
    public Object execute(SpellContext context) throws SpellRuntimeException {
        Double timeNum = this.getParamValue(context, time);

        Entity targetEntity = this.getParamValue(context, target);
        double powerNum = this.getParamValue(context, power);
        // The entity is verified before its type is checked.
        context.verifyEntity(targetEntity);

        if (!(targetEntity instanceof EntityLivingBase))
            throw new SpellRuntimeException("psi.spellerror.nulltarget");

        if (!context.isInRadius(targetEntity))
            throw new SpellRuntimeException("psi.spellerror.outsideradius");
        
        // Nothing is returned; the effect lives entirely in the handler.
        EventHandlerFortificationMagic.addFortificationMagicSpell(targetEntity, timeNum, powerNum, context.caster);
        return null;
    }
}
