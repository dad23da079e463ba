/*
 * A Psi trick with one entity input. execute rejects a target that is not living or is outside the
 * spell's radius, then calls the static cancelGravityControl. That method clears the effect
 * through EventHandlerGravityControl. When entity.field_70170_p.field_72995_K is false, it also
 * sends a MessageTrickCancelGravityControl to players within 256 of the entity's position.
 */
package net.norvitra.psiaddon.common.spell.trick.motion;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.norvitra.psiaddon.common.handler.eventhandler.EventHandlerGravityControl;
import net.norvitra.psiaddon.common.network.Tricks.tickingability.MessageTrickCancelGravityControl;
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
import vazkii.psi.api.spell.piece.PieceTrick;

/**
 * Spell piece that removes gravity control from one living entity, at no potency or cost.
 */
public class PieceTrickCancelGravityControl extends PieceTrick {

    SpellParam target;

    public PieceTrickCancelGravityControl(Spell spell) {
        super(spell);
    }

    @Override
    public void initParams() {
        // execute reads the target through this field, so it must be assigned when the params are
        // set up.
        addParam(target = new ParamEntity("psi.spellparam.target", SpellParam.YELLOW, false, false));
    }

    @Override
    public void addToMetadata(SpellMetadata meta) throws SpellCompilationException {
        super.addToMetadata(meta);

        meta.addStat(EnumSpellStat.POTENCY, 0);
        meta.addStat(EnumSpellStat.COST, 0);
    }

    @Override
    public Object execute(SpellContext context) throws SpellRuntimeException {
        Entity targetVal = this.<Entity>getParamValue(context, target);

        // Psi's own check runs first. The instanceof test below also rejects null, since
        // instanceof is false for null.
        context.verifyEntity(targetVal);

        // A present but non-living entity reports the same nulltarget key as a missing one.
        if (!(targetVal instanceof EntityLivingBase))
            throw new SpellRuntimeException("psi.spellerror.nulltarget");
        // The radius is tested only after the type, so an out-of-range non-living target reports
        // nulltarget, not outsideradius.
        if (!context.isInRadius(targetVal))
            throw new SpellRuntimeException("psi.spellerror.outsideradius");

        cancelGravityControl(targetVal);
        // A trick yields no value to other pieces; its work is done by the call above.
        return null;
    }

    /**
     * Static and typed as Entity, so a caller outside execute skips both the living and the radius
     * checks. The handler state is cleared on whichever side this runs. The packet goes out only
     * when field_72995_K is false.
     */
    public static void cancelGravityControl(Entity entity) {
        EventHandlerGravityControl.cancelGravityControlSpell(entity);

        if (!entity.field_70170_p.field_72995_K)
            UNetwork.sendPacketToPlayers(entity.field_70170_p, new Vector3(entity.func_174791_d()), 256.0, new MessageTrickCancelGravityControl(entity));
    }
}
