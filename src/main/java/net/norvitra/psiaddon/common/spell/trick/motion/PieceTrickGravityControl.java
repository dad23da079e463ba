/*
 * Spell trick that applies a gravity value to one entity for a set time. At compile time the time
 * must be a positive whole-number constant and the gravity a constant in [-0.25, 10], and the cost
 * is based on the time. execute verifies the target and checks the radius, then calls the static
 * addGravityControlSpell, which the mass variant also uses. That method cancels any gravity
 * control already on the entity, registers the new one with EventHandlerGravityControl, and sends
 * a packet when field_72995_K is false.
 */
package net.norvitra.psiaddon.common.spell.trick.motion;

import net.minecraft.entity.Entity;
import net.norvitra.psiaddon.common.handler.eventhandler.EventHandlerGravityControl;
import net.norvitra.psiaddon.common.network.Tricks.tickingability.MessageTrickGravityControl;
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

public class PieceTrickGravityControl extends PieceTrick {

    SpellParam time;
    SpellParam target;
    SpellParam gravity;

    public PieceTrickGravityControl(Spell spell) {
        super(spell);
    }

    @Override
    public void initParams() {
        addParam(time = new ParamNumber("psi.spellparam.time", SpellParam.RED, false,true));
        addParam(target = new ParamEntity("psi.spellparam.target", SpellParam.YELLOW, false, false));
        addParam(gravity = new ParamNumber("Gravity", SpellParam.CYAN, false, true));
    }

    @Override
    public void addToMetadata(SpellMetadata meta) throws SpellCompilationException {
        super.addToMetadata(meta);

        Double timeVal = this.getParamEvaluation(time);
        // Comparing timeVal with its intValue rejects fractions: 3.5 is checked against 3 and
        // fails, while 3.0 passes. Cost is 50 per unit, so a time of 4 costs 200.
        if(timeVal == null || timeVal <= 0 || timeVal != timeVal.intValue())
            throw new SpellCompilationException("psi.spellerror.nonpositivevalue", x, y);

        Double gravityVal = this.getParamEvaluation(gravity);
        // Gravity may go slightly below zero, down to -0.25. The mass variant accepts only values
        // from 0 to 10.
        if(gravityVal == null || gravityVal < -0.25 || gravityVal > 10)
            throw new SpellCompilationException("psi.spellerror.outofbounds", x, y);

        meta.addStat(EnumSpellStat.POTENCY, 40);
        meta.addStat(EnumSpellStat.COST, (int) (timeVal * 50));
    }

    @Override
    public Object execute(SpellContext context) throws SpellRuntimeException {
        Double timeVal = this.<Double>getParamValue(context, time);
        Entity targetVal = this.<Entity>getParamValue(context, target);
        double gravityVal = this.<Double>getParamValue(context, gravity);

        // Unlike the other single-target tricks, this one skips the living-entity check.
        context.verifyEntity(targetVal);
        if(!context.isInRadius(targetVal))
            throw new SpellRuntimeException("psi.spellerror.outsideradius");

        addGravityControlSpell(targetVal, timeVal, gravityVal);
        return null;
    }

    public static void addGravityControlSpell(Entity entity, double time, double gravity) {
        // This cancel runs on every call, including once per target when the mass variant loops
        // over a list.
        PieceTrickCancelGravityControl.cancelGravityControl(entity);

        EventHandlerGravityControl.addGravityControlSpell(entity, time, gravity);

        // Here the packet range is 256 and centred on the entity's func_174791_d position, where
        // the grapple and fall-damage tricks use 64. Registration with the handler has already
        // happened whichever side runs this.
        if (!entity.field_70170_p.field_72995_K)
            UNetwork.sendPacketToPlayers(entity.field_70170_p, new Vector3(entity.func_174791_d()), 256.0, new MessageTrickGravityControl(entity, time, gravity));
    }
}
