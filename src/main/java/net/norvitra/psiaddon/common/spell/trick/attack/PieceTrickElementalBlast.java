/*
 * Base for blast pieces taking power, distance, diameter and a wrapped vector parameter. At
 * compile time it checks the three numbers and adds cost and potency on top of the parent's. At
 * run time it reads the same values and derives a start point and direction from the focal point
 * and wrapper through UVector. It then checks the start against the spell's range and hands all of
 * it to the subclass's doBlast.
 */
package net.norvitra.psiaddon.common.spell.trick.attack;

import java.util.Random;

import net.norvitra.psiaddon.common.spell.wrapper.ParamVectorWrapper;
import net.norvitra.psiaddon.common.spell.wrapper.VectorWrapper;
import net.norvitra.psiaddon.common.util.UVector;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.EnumSpellStat;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellCompilationException;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.api.spell.SpellMetadata;
import vazkii.psi.api.spell.SpellParam;
import vazkii.psi.api.spell.SpellRuntimeException;
import vazkii.psi.api.spell.param.ParamNumber;

public abstract class PieceTrickElementalBlast extends PieceTrickElementalAttack {

    public static double MAX_DISTANCE = 16;
    private Random rand = new Random(System.currentTimeMillis());
    protected SpellParam vectorWrapper, damageMultiplier, length, diameter;

    public PieceTrickElementalBlast(Spell spell, double costMultiplier, String requiredItem) {
        super(spell, costMultiplier, requiredItem);
    }

    public void initParams() {
        addParam(damageMultiplier = new ParamNumber("psi.spellparam.power", SpellParam.RED, false, true));
        addParam(length = new ParamNumber("psi.spellparam.distance", SpellParam.YELLOW, false, true));
        addParam(diameter = new ParamNumber("psi.spellparam.diameter", SpellParam.BLUE, false, true));

        addParam(vectorWrapper = new ParamVectorWrapper("psi.spellparam.spellparameters", SpellParam.GREEN, true, false));
    }

    @Override
    public void addToMetadata(SpellMetadata meta) throws SpellCompilationException {
        super.addToMetadata(meta);
        Double dmgMult = this.<Double>getParamEvaluation(damageMultiplier);
        Double len = this.<Double>getParamEvaluation(length);
        Double dia = this.<Double>getParamEvaluation(diameter);

        // Only power may be left unset; it defaults to 1.0 here and in executeSpell so both agree,
        // while a null distance or diameter fails compilation.
        if(dmgMult == null) dmgMult = 1.0d;
        if(dmgMult <= 0 || dmgMult > 10)
            throw new SpellCompilationException("psi.spellerror.nonpositivevalue", x, y);
        if(len == null || len <= 0 || len > 16)
            throw new SpellCompilationException("psi.spellerror.nonpositivevalue", x, y);
        if(dia == null || dia <= 0 || dia > 10)
            throw new SpellCompilationException("psi.spellerror.nonpositivevalue", x, y);

        // Power 1, distance 10, diameter 6 and multiplier 1 give 1 × 2 × 2 × 100 = 400; distance 5
        // and diameter 3 at power 1 give 100.
        meta.addStat(EnumSpellStat.COST, (int) (dmgMult * (len / 5.0) * (dia / 3.0) * 100 * costMultiplier));
        meta.addStat(EnumSpellStat.POTENCY, 100);
    }

    @Override
    public void executeSpell(SpellContext context)
            throws SpellRuntimeException {
        Double dmgMult = getParamValue(context, damageMultiplier);
        if(dmgMult == null) dmgMult = 1.0;
        Double len = getParamValue(context, length);
        Double dia = getParamValue(context, diameter);
        VectorWrapper wrap = getParamValue(context, vectorWrapper);

        Vector3 start = UVector.getPosition(context.focalPoint, wrap);
        Vector3 dir = UVector.getDirection(context.focalPoint, wrap);

        // Only the start is checked against the spell's range; the direction is used as UVector
        // returns it.
        if(!context.isInRadius(start)) throw new SpellRuntimeException("psi.spellerror.outsideradius");
        doBlast(context, dmgMult, len, dia, dir, start);
    }

    /**
     * Receives power already defaulted, plus unboxed distance and diameter.
     */
    public abstract void doBlast(SpellContext context, double damageMultiplier, double length, double diameter, Vector3 dir, Vector3 position);
}
