/*
 * Spell trick that tethers an entity to a fixed position for a set time, within a maximum
 * distance. addToMetadata checks the constant time and distance and adds cost and potency. execute
 * checks the target, its gap to the anchor and the anchor's range, then clears any earlier
 * position tether on the target and calls tetherEntityToPosition. That method sends a
 * MessageTrickTetherEntityToPosition to nearby players and registers the tether with
 * EventHandlerTetherEntityToPosition.
 */
package net.norvitra.psiaddon.common.spell.trick.motion;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.item.ItemStack;
import net.norvitra.psiaddon.common.handler.eventhandler.EventHandlerTetherEntityToPosition;
import net.norvitra.psiaddon.common.network.Tricks.tickingability.MessageTrickTetherEntityToPosition;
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

public class PieceTrickTetherEntityToPosition extends PieceTrick {

    /**
     * Filled by initParams and read at compile time and at cast time.
     */
    SpellParam target;
    SpellParam position;
    SpellParam time;
    SpellParam distance;

    public PieceTrickTetherEntityToPosition(Spell spell) {
        super(spell);
    }

    @Override
    public void initParams() {
        addParam(time = new ParamNumber("psi.spellparam.time", SpellParam.RED, false, true));
        addParam(target = new ParamEntity("psi.spellparam.target", SpellParam.YELLOW, false, false));
        addParam(position = new ParamVector("psi.spellparam.position", SpellParam.BLUE, false, false));
        addParam(distance = new ParamNumber("psi.spellparam.distance", SpellParam.RED, false, false));
    }

    @Override
    public void addToMetadata(SpellMetadata meta) throws SpellCompilationException {
        super.addToMetadata(meta);

        Double time = this.<Double>getParamEvaluation(this.time);

        // Time must be a positive whole number known at compile time: 4.0 passes, 1.5 fails
        // because 1.5 minus 1 leaves 0.5, and null fails.
        if (time == null || time <= 0.0 || time - time.intValue() != 0.0)
            throw new SpellCompilationException("psi.spellerror.nonpositivevalue", x, y);

        Double distance = this.<Double>getParamEvaluation(this.distance);

        // Distance must be strictly between 0 and 32; 32.0 is rejected.
        if (distance == null || distance <= 0.0 || distance >= 32.0)
            throw new SpellCompilationException("psi.spellerror.nonpositivevalue", x, y);

        meta.addStat(EnumSpellStat.POTENCY, 40);
        // Each unit of time adds 20 cost, so a time of 5 adds 100; potency is a flat 40.
        meta.addStat(EnumSpellStat.COST, (int) (time * 20));
    }

    @Override
    public Object execute(SpellContext context) throws SpellRuntimeException {
        Double time = this.<Double>getParamValue(context, this.time);
        Entity target = this.getParamValue(context, this.target);
        Vector3 position = this.getParamValue(context, this.position);
        Double distance = this.<Double>getParamValue(context, this.distance);

        context.verifyEntity(target);
        // Any entity that is not an EntityLivingBase is refused, even if verifyEntity accepted it.
        if (!(target instanceof EntityLivingBase))
            throw new SpellRuntimeException("psi.spellerror.nulltarget");
        // The target must start strictly closer to the anchor than the distance: a target 8 blocks
        // away with distance 8 throws.
        if (new Vector3(target.func_174791_d()).subtract(position).mag() >= distance)
            throw new SpellRuntimeException("psi.spellerror.outsideradius");

        // The caster's radius is checked against the anchor position, not the target entity, and
        // only after the distance check.
        if (!context.isInRadius(position))
            throw new SpellRuntimeException("psi.spellerror.outsideradius");

        // Clears any position tether the target already has before the new one is registered; the
        // entity-to-entity trick makes no such call.
        EventHandlerTetherEntityToPosition.cancelTetherEntityToPositionSpell(target);

        ItemStack colorizer = UParticles.getColorizer(context.caster);
        tetherEntityToPosition(target, position, time, distance, colorizer);

        return null;
    }

    /**
     * The message takes distance before time, but the handler takes time before position, so
     * argument order differs between the two calls.
     */
    public static void tetherEntityToPosition(Entity entity, Vector3 position, double time, double distance, ItemStack colorizer) {
        // The packet is sent only when field_72995_K of the entity's world is false, centred on
        // the entity with range 256; registration below runs either way.
        if (!entity.field_70170_p.field_72995_K)
            UNetwork.sendPacketToPlayers(entity.field_70170_p, new Vector3(entity.func_174791_d()), 256.0D, new MessageTrickTetherEntityToPosition(entity, position, distance, time, colorizer));
        EventHandlerTetherEntityToPosition.addTetherEntityToPositionSpell(entity, time, position, distance, colorizer);
    }
}
