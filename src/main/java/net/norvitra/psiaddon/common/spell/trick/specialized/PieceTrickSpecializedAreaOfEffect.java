/*
 * Base for area tricks centred on a point. It declares position, radius and power, checks their
 * bounds and adds cost at compile time. At cast time it works out the focal point and passes
 * everything to executeAreaOfEffect. attackEntities helps subclasses pick entities of one class
 * inside the radius.
 */
package net.norvitra.psiaddon.common.spell.trick.specialized;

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

public abstract class PieceTrickSpecializedAreaOfEffect extends PieceTrickSpecialized {
    protected SpellParam position, radius, damageMultiplier;

    public PieceTrickSpecializedAreaOfEffect(Spell spell, double costMultiplier, String requiredItems) {
        super(spell, costMultiplier, requiredItems);
    }

    @Override
    public void initParams() {
        addParam(position = new ParamVector("psi.spellparam.position", SpellParam.BLUE, true, false));
        addParam(radius = new ParamNumber("psi.spellparam.radius", SpellParam.RED, false, true));
        addParam(damageMultiplier = new ParamNumber("psi.spellparam.power", SpellParam.GREEN, false, true));
    }

    @Override
    public void addToMetadata(SpellMetadata meta) throws SpellCompilationException {
        // Adds PieceTrick's own metadata first; PieceTrickSpecializedAreaBlock replaces this whole
        // method.
        super.addToMetadata(meta);

        Double radius = this.<Double>getParamEvaluation(this.radius);
        Double damageMultiplier = this.<Double>getParamEvaluation(this.damageMultiplier);

        if (radius == null || radius <= 0.0 || radius > 16.0)
            throw new SpellCompilationException("psi.spellerror.nonpositivevalue", x, y);

        if (damageMultiplier == null || damageMultiplier <= 0.0 || damageMultiplier > 10.0)
            throw new SpellCompilationException("psi.spellerror.nonpositivevalue", x, y);

        // Cost = power × radius/4 × 300 × costMultiplier, truncated; power 1, radius 4 and
        // multiplier 1 give 300, and power 10 with radius 16 gives 12000 per unit of multiplier.
        meta.addStat(EnumSpellStat.COST, (int)((damageMultiplier.doubleValue()) * (radius / 4.0) * 300.0 * costMultiplier));
        meta.addStat(EnumSpellStat.POTENCY, 200);
    }

    @Override
    public void executeSpell(SpellContext context) throws SpellRuntimeException {
        Double radius = this.<Double>getParamValue(context, this.radius);
        Double damageMultiplier = this.<Double>getParamValue(context, this.damageMultiplier);
        Vector3 targetPosition = this.getParamValue(context, this.position);

        boolean casterFocus = false;

        // A null position falls back to the caster's own position and sets casterFocus, which
        // tells attackEntities to pass the caster to the entity query.
        if (targetPosition == null) {
            targetPosition = Vector3.fromEntity(context.caster);
            casterFocus = true;
        }

        // The focal point, whether given or defaulted, must be inside the caster's radius.
        if (!context.isInRadius(targetPosition)) {
            throw new SpellRuntimeException("psi.spellerror.outsideradius");
        }

        executeAreaOfEffect(context, targetPosition, radius, damageMultiplier, casterFocus);
    }

    public abstract void executeAreaOfEffect(SpellContext context, Vector3 focalPoint, double radius, double damageMultiplier, boolean casterFocus) throws SpellRuntimeException;

    protected static void attackEntities(World world, EntityPlayer caster, Class<? extends Entity> entityClass, Vector3 focalPoint, double radius, boolean casterFocus, Consumer<Entity> action) {
        // Collects candidates within radius + 1, passing the caster only when casterFocus is true.
        // It then keeps entities of entityClass whose func_70011_f distance to the focal point is
        // at most radius: with radius 5, an entity 5.5 away is collected but dropped.
        UEntity.getAffectedEntitiesInRadius(world, focalPoint, radius + 1.0d, casterFocus ? caster : null)
        .stream().filter(
        e -> entityClass.isInstance(e) && e.func_70011_f(focalPoint.x, focalPoint.y, focalPoint.z) <= radius
        ).forEach(action);
    }
}
