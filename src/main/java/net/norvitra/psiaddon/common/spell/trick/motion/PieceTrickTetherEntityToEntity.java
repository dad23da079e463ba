/*
 * Spell trick that tethers entity A to entity B for a set time, within a maximum distance.
 * addToMetadata checks the constant time and distance at compile time and adds cost and potency.
 * execute reads the values again, checks both entities and the gap between them, takes the
 * caster's colorizer and calls tetherEntityToEntity. That static method sends a
 * MessageTrickTetherEntityToEntity to nearby players and registers the tether with
 * EventHandlerTetherEntityToEntity.
 */
package net.norvitra.psiaddon.common.spell.trick.motion;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.item.ItemStack;
import net.norvitra.psiaddon.common.handler.eventhandler.EventHandlerTetherEntityToEntity;
import net.norvitra.psiaddon.common.network.Tricks.tickingability.MessageTrickTetherEntityToEntity;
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
import vazkii.psi.api.spell.piece.PieceTrick;

public class PieceTrickTetherEntityToEntity extends PieceTrick {

    /**
     * The four parameters are set once by initParams, then read by addToMetadata at compile time
     * and by execute at cast time.
     */
    SpellParam target1;
    SpellParam target2;
    SpellParam time;
    SpellParam distance;

    public PieceTrickTetherEntityToEntity(Spell spell) {
        super(spell);
    }

    @Override
    public void initParams() {
        addParam(time = new ParamNumber("psi.spellparam.time", SpellParam.RED, false, true));
        addParam(target1 = new ParamEntity("Entity A", SpellParam.YELLOW, false, false));
        addParam(target2 = new ParamEntity("Entity B", SpellParam.BLUE, false, false));
        addParam(distance = new ParamNumber("psi.spellparam.distance", SpellParam.RED, false, false));
    }

    @Override
    public void addToMetadata(SpellMetadata meta) throws SpellCompilationException {
        super.addToMetadata(meta);

        // Time must be a positive whole number known at compile time: 3.0 passes, but 2.5 fails
        // because 2.5 minus its int part 2 leaves 0.5. A null evaluation fails too.
        Double time = this.<Double>getParamEvaluation(this.time);

        if (time == null || time <= 0.0 || time - time.intValue() != 0.0)
            throw new SpellCompilationException("psi.spellerror.nonpositivevalue", x, y);

        Double distance = this.<Double>getParamEvaluation(this.distance);

        // Distance must lie strictly between 0 and 32, so 32.0 itself is rejected.
        if (distance == null || distance <= 0.0 || distance >= 32.0)
            throw new SpellCompilationException("psi.spellerror.nonpositivevalue", x, y);

        meta.addStat(EnumSpellStat.POTENCY, 40);
        // Cost grows by 20 per unit of time, so a time of 3 adds 60; potency is a flat 40.
        meta.addStat(EnumSpellStat.COST, (int) (time * 20));
    }

    @Override
    public Object execute(SpellContext context) throws SpellRuntimeException {
        Double time = this.<Double>getParamValue(context, this.time);
        Entity entity1 = this.getParamValue(context, target1);
        Entity entity2 = this.getParamValue(context, target2);
        Double distance = this.<Double>getParamValue(context, this.distance);

        context.verifyEntity(entity1);
        context.verifyEntity(entity2);
        // Only entity A must be an EntityLivingBase and inside the caster's radius; entity B only
        // has to pass verifyEntity.
        if (!(entity1 instanceof EntityLivingBase))
            throw new SpellRuntimeException("psi.spellerror.nulltarget");
        if (!context.isInRadius(entity1))
            throw new SpellRuntimeException("psi.spellerror.outsideradius");

        // The entities must already be strictly closer than the tether distance: with distance 10,
        // a gap of 10 or more throws.
        if (new Vector3(entity1.func_174791_d()).subtract(new Vector3(entity2.func_174791_d())).mag() >= distance)
            throw new SpellRuntimeException("psi.spellerror.outsideradius");

        ItemStack colorizer = UParticles.getColorizer(context.caster);
        tetherEntityToEntity(entity1, entity2, time, distance, colorizer);

        return null;
    }

    /**
     * The message takes distance before time, while the handler takes time before entity B, so the
     * argument order differs between the two calls.
     */
    public static void tetherEntityToEntity(Entity entity1, Entity entity2, double time, double distance, ItemStack colorizer) {
        // The packet is sent only when field_72995_K of entity A's world is false, centred on
        // entity A with range 256. The handler registration below runs in either case.
        if (!entity1.field_70170_p.field_72995_K)
            UNetwork.sendPacketToPlayers(entity1.field_70170_p, new Vector3(entity1.func_174791_d()), 256.0D, new MessageTrickTetherEntityToEntity(entity1, entity2, distance, time, colorizer));
        EventHandlerTetherEntityToEntity.addTetherEntityToEntitySpell(entity1, time, entity2, distance, colorizer);
    }
}
