/*
 * Spell trick that registers a target entity with EventHandlerGrappleEntityToPosition, together
 * with a position and the caster's colorizer. execute first checks that the target is a verified
 * EntityLivingBase already within the chosen distance of the position. It then clears any earlier
 * grapple on it and hands off to the static grappleEntityToPosition. That method cancels any
 * tether on the entity, sends a packet to nearby players when field_72995_K is false, and
 * registers the new grapple. Other code can therefore start a grapple without a spell context.
 */
package net.norvitra.psiaddon.common.spell.trick.motion;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.item.ItemStack;
import net.norvitra.psiaddon.common.handler.eventhandler.EventHandlerGrappleEntityToPosition;
import net.norvitra.psiaddon.common.network.Tricks.tickingability.MessageTrickGrappleEntityToPosition;
import net.norvitra.psiaddon.common.util.UNetwork;
import net.norvitra.psiaddon.common.util.UParticles;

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
import vazkii.psi.api.spell.param.ParamVector;
import vazkii.psi.api.spell.piece.PieceTrick;

public class PieceTrickGrappleEntityToPosition extends PieceTrick {

    SpellParam target;
    SpellParam position;
    SpellParam distance;

    public PieceTrickGrappleEntityToPosition(Spell spell) {
        super(spell);
    }

    @Override
    public void initParams() {
        addParam(target = new ParamEntity("psi.spellparam.target", SpellParam.YELLOW, false, false));
        addParam(position = new ParamVector("psi.spellparam.position", SpellParam.BLUE, false, false));
        addParam(distance = new ParamNumber("psi.spellparam.distance", SpellParam.RED, false,true));
    }

    @Override
    public void addToMetadata(SpellMetadata meta) throws SpellCompilationException {
        super.addToMetadata(meta);

        // Distance must be a constant in (0, 64], and both out-of-range cases use the same error
        // key. Cost is five per unit, truncated: a distance of 12.5 costs (int) 62.5 = 62.
        Double distanceVal = this.getParamEvaluation(distance);
        if(distanceVal == null || distanceVal <= 0)
            throw new SpellCompilationException("psi.spellerror.nonpositivevalue", x, y);
        if(distanceVal > 64)
            throw new SpellCompilationException("psi.spellerror.nonpositivevalue", x, y);

        meta.addStat(EnumSpellStat.POTENCY, 40);
        meta.addStat(EnumSpellStat.COST, (int) (distanceVal * 5));
    }

    @Override
    public Object execute(SpellContext context) throws SpellRuntimeException {
        Entity targetVal = this.<Entity>getParamValue(context, target);
        Vector3 positionVal = this.<Vector3>getParamValue(context, position);
        Double distanceVal = this.<Double>getParamValue(context, distance);

        context.verifyEntity(targetVal);

        if(!(targetVal instanceof EntityLivingBase))
            throw new SpellRuntimeException("psi.spellerror.nulltarget");

        // The gap is measured from the target's func_174791_d vector to the position. The
        // comparison is strict, so with a distance of 10 a target exactly 10 away is rejected.
        if(new Vector3(targetVal.func_174791_d()).subtract(positionVal).mag() >= distanceVal)
            throw new SpellRuntimeException("psi.spellerror.outsideradius");

        // An existing grapple on this entity is cancelled here before the shared method registers
        // a new one.
        EventHandlerGrappleEntityToPosition.cancelGrappleEntitySpell(targetVal);

        ItemStack colorizer = UParticles.getColorizer(context.caster);

        grappleEntityToPosition(targetVal, positionVal, distanceVal, colorizer);

        return null;
    }

    public static void grappleEntityToPosition(Entity entity, Vector3 position, double distance, ItemStack colorizer) {

        // Order inside this method: the tether is cancelled, the packet is sent, and the grapple
        // is registered with the handler last.
        PieceTrickCancelTetherEntity.cancelTether(entity);

        // The packet goes only to players within 64 of the target position, not of the entity. The
        // distance value travels in the packet, but the handler registration below does not
        // receive it.
        if (!entity.field_70170_p.field_72995_K)
            UNetwork.sendPacketToPlayers(entity.field_70170_p, position, 64.0, new MessageTrickGrappleEntityToPosition(entity, position, distance, colorizer));

        EventHandlerGrappleEntityToPosition.addGrappleEntitySpell(entity, position, colorizer);
    }
}
