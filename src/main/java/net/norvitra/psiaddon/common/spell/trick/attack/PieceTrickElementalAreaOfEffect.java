/*
 * Base for area pieces taking a position, a radius and a power. addToMetadata adds to its parents'
 * stats after checking that radius is in (0, 16] and power is in (0, 10]. executeSpell defaults a
 * missing position to the caster, checks that it lies within the spell's range and passes
 * everything to executeAreaOfEffect. attackEntities gives subclasses a class- and
 * distance-filtered way to act on nearby entities.
 */
package net.norvitra.psiaddon.common.spell.trick.attack;

import java.util.function.Consumer;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;
import net.norvitra.psiaddon.common.util.UEntity;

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

public abstract class PieceTrickElementalAreaOfEffect extends PieceTrickElementalAttack {
    protected SpellParam position;
    protected SpellParam radius;
    protected SpellParam damageMultiplier;

    public PieceTrickElementalAreaOfEffect(Spell spell, double costMultiplier, String requiredItem) {
        super(spell, costMultiplier, requiredItem);
    }

    public void initParams() {
        addParam(position = new ParamVector("psi.spellparam.position", SpellParam.BLUE, true, false));
        addParam(radius = new ParamNumber("psi.spellparam.radius", SpellParam.RED, false, true));
        addParam(damageMultiplier = new ParamNumber("psi.spellparam.power", SpellParam.GREEN, false, true));
    }

    @Override
    public void addToMetadata(SpellMetadata meta) throws SpellCompilationException {
        super.addToMetadata(meta);
        final Double rad = this.<Double>getParamEvaluation(radius);
        final Double dmgMult = this.<Double>getParamEvaluation(damageMultiplier);

        // A null evaluation fails like an out-of-range one, and both bounds share the non-positive
        // error key, so radius 17 reports the same message as 0.
        if(rad == null || rad <= 0 || rad > 16)
            throw new SpellCompilationException("psi.spellerror.nonpositivevalue", x, y);
        if(dmgMult == null || dmgMult <= 0 || dmgMult > 10)
            throw new SpellCompilationException("psi.spellerror.nonpositivevalue", x, y);

        // Power 2, radius 8 and multiplier 1 give 2 × 2 × 300 = 1200; the cast truncates any
        // fraction.
        meta.addStat(EnumSpellStat.COST, (int) (dmgMult * (rad / 4.0) * 300 * costMultiplier));
        meta.addStat(EnumSpellStat.POTENCY, 200);
    }

    @Override
    public void executeSpell(SpellContext context) throws SpellRuntimeException {
        final Double rad = getParamValue(context, radius);
        final Double dmgMult = getParamValue(context, damageMultiplier);
        Vector3 pos = getParamValue(context, position);

        boolean casterFocus = false;
        // A null position makes the caster the centre, and casterFocus then passes the caster on
        // to UEntity.getAffectedEntitiesInRadius in attackEntities.
        if(pos == null) {
            pos = Vector3.fromEntity(context.caster);
            casterFocus = true;
        }

        // The range check also applies to the defaulted caster position.
        if(!context.isInRadius(pos))
            throw new SpellRuntimeException("psi.spellerror.outsideradius");

        executeAreaOfEffect(context, pos, rad, dmgMult, casterFocus);
    }

    public abstract void executeAreaOfEffect(SpellContext context, Vector3 center, double radius, double damageMultiplier, boolean casterFocus) throws SpellRuntimeException;

    protected static void attackEntities(World world, EntityPlayer caster, Class<? extends Entity> entityClass, Vector3 center, double radius, boolean casterFocus, Consumer<Entity> action) {
        // Searches one block wider than radius, then keeps entities of entityClass whose
        // func_70011_f value from the centre is at most radius; radius 4 searches 5 and keeps
        // those at 4 or less.
        UEntity.getAffectedEntitiesInRadius(world, center, radius+1, (casterFocus) ? caster : null).stream()
                .filter(entity -> entityClass.isInstance(entity) && entity.func_70011_f(center.x, center.y, center.z) <= radius)
                .forEach(action);
    }
}
