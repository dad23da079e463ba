/*
 * Spell trick that registers a fall-damage negation on a living entity for a set time through
 * EventHandlerNegateFallDamage. execute checks that the target is a verified EntityLivingBase
 * within radius, then calls the static negateFallDamage. That method cancels any existing negation
 * on the entity, sends a packet to nearby players when field_72995_K is false, and registers the
 * new negation.
 */
package net.norvitra.psiaddon.common.spell.trick.motion;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.norvitra.psiaddon.common.handler.eventhandler.EventHandlerNegateFallDamage;
import net.norvitra.psiaddon.common.network.Tricks.tickingability.MessageTrickNegateFallDamage;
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
import vazkii.psi.api.spell.piece.PieceTrick;

public class PieceTrickNegateFallDamage extends PieceTrick {

    SpellParam time;
    SpellParam target;

    public PieceTrickNegateFallDamage(Spell spell) {
        super(spell);
    }

    @Override
    public void initParams() {
        addParam(time = new ParamNumber("psi.spellparam.time", SpellParam.RED, false, true));
        addParam(target = new ParamEntity("psi.spellparam.target", SpellParam.YELLOW, false, false));
    }

    @Override
    public void addToMetadata(SpellMetadata meta) throws SpellCompilationException {
        super.addToMetadata(meta);

        Double timeVal = this.getParamEvaluation(time);
        // Time must be a positive whole-number constant; 2.5 fails because it differs from its
        // intValue of 2. Cost is 15 per unit, so a time of 6 costs 90.
        if(timeVal == null || timeVal <= 0 || timeVal != timeVal.intValue())
            throw new SpellCompilationException("psi.spellerror.nonpositiveinteger", x, y);

        meta.addStat(EnumSpellStat.POTENCY, 20);
        meta.addStat(EnumSpellStat.COST, (int) (timeVal * 15));
    }

    @Override
    public Object execute(SpellContext context) throws SpellRuntimeException {
        Double timeVal = this.<Double>getParamValue(context, time);
        Entity targetVal = this.<Entity>getParamValue(context, target);

        context.verifyEntity(targetVal);

        if(!(targetVal instanceof EntityLivingBase))
            throw new SpellRuntimeException("psi.spellerror.nulltarget");
        if(!context.isInRadius(targetVal))
            throw new SpellRuntimeException("psi.spellerror.outsideradius");

        negateFallDamage(targetVal, timeVal);
        return null;
    }

    public static void negateFallDamage(Entity entity, double time) {
        // The steps run in the same order as in the grapple trick: cancel, then packet, then
        // register. The packet reaches players within 64 of the entity's func_174791_d position.
        EventHandlerNegateFallDamage.cancelNegateFallDamageSpell(entity);

        if (!entity.field_70170_p.field_72995_K)
            UNetwork.sendPacketToPlayers(entity.field_70170_p, new Vector3(entity.func_174791_d()), 64.0, new MessageTrickNegateFallDamage(entity, time));

        EventHandlerNegateFallDamage.addNegateFallDamageSpell(entity, time);
    }
}
