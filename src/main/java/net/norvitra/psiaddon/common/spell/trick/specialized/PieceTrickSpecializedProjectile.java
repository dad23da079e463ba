/*
 * Base for tricks that spawn a projectile: addToMetadata accepts power above 0 up to 10 and prices
 * the cast from it, and executeSpell takes a position and direction from the focal point and the
 * optional wrapper, checks the spell radius and hands them, with power, to the subclass's
 * spawnEntity.
 */
package net.norvitra.psiaddon.common.spell.trick.specialized;

import net.minecraft.entity.IProjectile;
import net.minecraft.world.World;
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

/**
 * Base class for a projectile that is spawned by this spell
 */

public abstract class PieceTrickSpecializedProjectile extends PieceTrickSpecialized
{

    protected SpellParam power;
    protected SpellParam vectorWrapper;

    public PieceTrickSpecializedProjectile(Spell spell, double costMultiplier, String requiredItem)
    {
        super(spell, costMultiplier, requiredItem);
    }

    public void initParams()
    {
        addParam(vectorWrapper = new ParamVectorWrapper("psi.spellparam.spellparameters", SpellParam.BLUE, true, false));
        addParam(power = new ParamNumber("psi.spellparam.power", SpellParam.RED, false, true));
    }

    @Override
    public void addToMetadata(SpellMetadata meta) throws SpellCompilationException
    {
        super.addToMetadata(meta);
        Double powerVal = this.getParamEvaluation(this.power);

        if (powerVal == null || powerVal <= 0 || powerVal > 10)
            throw new SpellCompilationException("psi.spellerror.nonpositivevalue", this.x, this.y);
        // Only the whole part of power counts toward cost: power 2.7 with costMultiplier 1 costs 2
        // * 100 = 200.
        meta.addStat(EnumSpellStat.COST, (int) (powerVal.intValue() * 100 * this.costMultiplier));
        meta.addStat(EnumSpellStat.POTENCY, 60);
    }

    @Override
    public void executeSpell(SpellContext context) throws SpellRuntimeException
    {
        Double powerVal = this.getParamValue(context, this.power);
        VectorWrapper vectorWrapperVal = this.getParamValue(context, this.vectorWrapper);

        // The position is taken from UVector.getPosition, not snapped to a block, and the
        // direction is passed on with no flattening or fallback.
        Vector3 position = UVector.getPosition(context.focalPoint, vectorWrapperVal);
        Vector3 direction = UVector.getDirection(context.focalPoint, vectorWrapperVal);
        if (!context.isInRadius(position))
            throw new SpellRuntimeException("psi.spellerror.outsideradius");
        // The world comes from the caster, and the returned projectile is not kept.
        this.spawnEntity(context.caster.func_130014_f_(), position.x, position.y, position.z, powerVal.floatValue(), direction, context);
    }

    /**
     * Receives the radius-checked position, the unchanged direction and the run-time power as a
     * float.
     */
    public abstract IProjectile spawnEntity(World world, double x, double y, double z, float power, Vector3 direction, SpellContext context);
}
