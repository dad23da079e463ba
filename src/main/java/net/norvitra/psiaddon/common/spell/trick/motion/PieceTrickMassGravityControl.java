/*
 * Spell trick that applies one gravity value and time to every entity in a list, calling
 * PieceTrickGravityControl.addGravityControlSpell for each. It is priced at twice the
 * single-target version: potency 80 and a cost of 100 per unit of time.
 */
package net.norvitra.psiaddon.common.spell.trick.motion;

import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;

import vazkii.psi.api.spell.EnumSpellStat;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellCompilationException;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.api.spell.SpellMetadata;
import vazkii.psi.api.spell.SpellParam;
import vazkii.psi.api.spell.SpellRuntimeException;
import vazkii.psi.api.spell.param.ParamEntityListWrapper;
import vazkii.psi.api.spell.param.ParamNumber;
import vazkii.psi.api.spell.piece.PieceTrick;
import vazkii.psi.api.spell.wrapper.EntityListWrapper;

public class PieceTrickMassGravityControl extends PieceTrick {

    SpellParam time;
    SpellParam targets;
    SpellParam gravity;

    public PieceTrickMassGravityControl(Spell spell) {
        super(spell);
    }

    @Override
    public void initParams() {
        addParam(time = new ParamNumber("psi.spellparam.time", SpellParam.RED, false, true));
        addParam(targets = new ParamEntityListWrapper("psi.spellparam.target", SpellParam.YELLOW, false, false));
        addParam(gravity = new ParamNumber("Gravity", SpellParam.CYAN, false, true));
    }

    @Override
    public void addToMetadata(SpellMetadata meta) throws SpellCompilationException {
        super.addToMetadata(meta);

        Double timeVal = this.getParamEvaluation(time);
        // Time must be a positive whole-number constant, so 3 is accepted and 2.5 is not. A time
        // of 3 costs 300.
        if(timeVal == null || timeVal <= 0 || timeVal != timeVal.intValue())
            throw new SpellCompilationException("psi.spellerror.nonpositivevalue", x, y);

        Double gravityVal = this.getParamEvaluation(gravity);
        // Gravity must lie in [0, 10], which is narrower than the single-target trick's lower
        // bound of -0.25. This failure also uses the nonpositivevalue key rather than outofbounds.
        if(gravityVal == null || gravityVal < 0 || gravityVal > 10)
            throw new SpellCompilationException("psi.spellerror.nonpositivevalue", x, y);

        meta.addStat(EnumSpellStat.POTENCY, 80);
        meta.addStat(EnumSpellStat.COST, (int) (timeVal * 100));
    }

    @Override
    public Object execute(SpellContext context) throws SpellRuntimeException {
        Double timeVal = this.<Double>getParamValue(context, time);
        List<Entity> targetVals = this.<EntityListWrapper>getParamValue(context, targets).unwrap();
        double gravityVal = this.<Double>getParamValue(context, gravity);

        // Checks run per entity inside the loop. A non-living or out-of-radius entity partway
        // through throws after earlier entities have already received gravity control, and an
        // empty list does nothing.
        for(Entity targetVal : targetVals) {
            context.verifyEntity(targetVal);

            if(!(targetVal instanceof EntityLivingBase))
                throw new SpellRuntimeException("psi.spellerror.nulltarget");

            if(!context.isInRadius(targetVal))
                throw new SpellRuntimeException("psi.spellerror.outsideradius");

            PieceTrickGravityControl.addGravityControlSpell(targetVal, timeVal, gravityVal);
        }

        return null;
    }
}
