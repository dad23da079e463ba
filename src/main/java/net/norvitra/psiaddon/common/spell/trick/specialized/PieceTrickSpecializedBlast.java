/*
 * Base for tricks that fire a blast of a given power, length and diameter from a start position
 * along a direction. Compile-time checks bound the three numbers and set cost. At cast time,
 * UVector gives the position and direction from the spell's focal point and the vector wrapper
 * parameter, and the subclass's doBlast does the work.
 */
package net.norvitra.psiaddon.common.spell.trick.specialized;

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

public abstract class PieceTrickSpecializedBlast extends PieceTrickSpecialized {
    /**
     * Upper bound on blast length, checked in addToMetadata; it is a non-final static, so changing
     * it affects every blast trick.
     */
    public static double MAX_DISTANCE = 16.0D;

    protected SpellParam vectorWrapper;
    protected SpellParam damageMultiplier, length, diameter;

    public PieceTrickSpecializedBlast(Spell spell, double costMultiplier, String requiredItems) {
        super(spell, costMultiplier, requiredItems);
    }

    @Override
    public void initParams() {
        addParam(damageMultiplier = new ParamNumber("psi.spellparam.power", SpellParam.RED, false, true));
        addParam(length = new ParamNumber("psi.spellparam.distance", SpellParam.YELLOW, false, true));
        addParam(diameter = new ParamNumber("psi.spellparam.diameter", SpellParam.BLUE, false, true));
        addParam(vectorWrapper = new ParamVectorWrapper("psi.spellparam.spellparameters", SpellParam.GREEN, true, false));
    }

    @Override
    public void addToMetadata(SpellMetadata meta) throws SpellCompilationException {
        super.addToMetadata(meta);

        Double damageMultiplier = this.<Double>getParamEvaluation(this.damageMultiplier);
        Double length = this.<Double>getParamEvaluation(this.length);
        Double diameter = this.<Double>getParamEvaluation(this.diameter);

        // A missing power defaults to 1.0, the same default executeSpell uses, so the cost matches
        // what is cast.
        if (damageMultiplier == null)
            damageMultiplier = 1.0D;

        if (damageMultiplier <= 0.0D || damageMultiplier > 10.0D)
            throw new SpellCompilationException("psi.spellerror.nonpositivevalue", x, y);

        // Length must be in (0, MAX_DISTANCE] and diameter in (0, 10]; unlike power, neither has a
        // default.
        if (length == null || length <= 0.0D || length > MAX_DISTANCE)
            throw new SpellCompilationException("psi.spellerror.nonpositivevalue", x, y);

        if (diameter == null || diameter <= 0.0D || diameter > 10.0D)
            throw new SpellCompilationException("psi.spellerror.nonpositivevalue", x, y);

        // Cost = power × length/5 × diameter/3 × 100 × costMultiplier, truncated; power 1, length
        // 5 and diameter 3 give 100, and the maxima 10, 16 and 10 give 10666.
        meta.addStat(EnumSpellStat.COST, (int)(damageMultiplier.doubleValue() *
        (length / 5.0D) * (diameter / 3.0D) * 100.0D * this.costMultiplier));
        meta.addStat(EnumSpellStat.POTENCY, 100);
    }

    @Override
    public void executeSpell(SpellContext context) throws SpellRuntimeException {
        // getParamValue is called twice here, once for the null test and once for the value.
        Double damageMultiplier = getParamValue(context, this.damageMultiplier) == null ? 1.0D : (Double) getParamValue(context, this.damageMultiplier);
        Double length = getParamValue(context, this.length);
        Double diameter = getParamValue(context, this.diameter);
        VectorWrapper vectorWrapper = getParamValue(context, this.vectorWrapper);

        Vector3 position = UVector.getPosition(context.focalPoint, vectorWrapper);
        Vector3 direction = UVector.getDirection(context.focalPoint, vectorWrapper);

        // Only the start position is checked against the caster's radius; the far end, up to
        // MAX_DISTANCE further along the direction, is not.
        if (!context.isInRadius(position)) {
            throw new SpellRuntimeException("psi.spellerror.outsideradius");
        }

        doBlast(context, damageMultiplier, length, diameter, direction, position);
    }

    public abstract void doBlast(SpellContext context, double damageMultiplier, double length, double diameter, Vector3 direction, Vector3 position);
}
