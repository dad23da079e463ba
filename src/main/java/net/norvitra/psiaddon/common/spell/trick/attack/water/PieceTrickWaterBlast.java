/*
 * Defines a water blast trick whose position, direction and water source come from a
 * VectorWaterWrapper param through UVector. The power param defaults to 1 when unset, and the
 * position must be within the spell radius. When func_72896_J holds, this class's doBlast is
 * called straight away. Otherwise the source must exist and be in radius,
 * UWater.callWaterToPosition carries water from it, and its callback runs TrickWaterBlast.doBlast
 * and plays a sound. In that branch a MessageTrickWaterBlast packet is also sent.
 */
package net.norvitra.psiaddon.common.spell.trick.attack.water;

import net.minecraft.init.SoundEvents;
import net.minecraft.util.SoundCategory;
import net.minecraft.world.World;
import net.norvitra.psiaddon.common.lib.LibElements;
import net.norvitra.psiaddon.common.network.Tricks.elementalblast.MessageTrickWaterBlast;
import net.norvitra.psiaddon.common.spell.trick.attack.PieceTrickElementalBlast;
import net.norvitra.psiaddon.common.spell.trick.common.elementalblast.TrickWaterBlast;
import net.norvitra.psiaddon.common.spell.wrapper.ParamVectorWaterWrapper;
import net.norvitra.psiaddon.common.spell.wrapper.VectorWaterWrapper;
import net.norvitra.psiaddon.common.util.UNetwork;
import net.norvitra.psiaddon.common.util.UVector;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.api.spell.SpellParam;
import vazkii.psi.api.spell.SpellRuntimeException;
import vazkii.psi.api.spell.param.ParamNumber;

public class PieceTrickWaterBlast extends PieceTrickElementalBlast {


    public PieceTrickWaterBlast(Spell spell) {
        super(spell, LibElements.COST_WATER, LibElements.ITEM_WATER);
    }

    @Override
    public void initParams() {
        // initParams does not call super and assigns the inherited damageMultiplier, length,
        // diameter and vectorWrapper fields itself.
        addParam(damageMultiplier = new ParamNumber("psi.spellparam.power", SpellParam.RED, false, true));
        addParam(length = new ParamNumber("psi.spellparam.distance", SpellParam.YELLOW, false, true));
        addParam(diameter = new ParamNumber("psi.spellparam.diameter", SpellParam.BLUE, false, true));
        addParam(vectorWrapper = new ParamVectorWaterWrapper("psi.spellparam.spellparameters", SpellParam.RED, true, false));
    }

    @Override
    public void executeSpell(SpellContext context) throws SpellRuntimeException {
        // The power param is read twice: a null first read gives 1.0, otherwise the second read
        // supplies the value.
        Double damageMultiplierVal = this.getParamValue(context, damageMultiplier)==null ? 1.0 : this.<Double>getParamValue(context, damageMultiplier);
        Double lengthVal = this.<Double>getParamValue(context, length);
        Double diameterVal = this.<Double>getParamValue(context, diameter);
        VectorWaterWrapper vectorWrapperVal = this.<VectorWaterWrapper>getParamValue(context, vectorWrapper);
        // Both position and direction come from the context focal point combined with the wrapper,
        // whether or not the wrapper param is set.
        Vector3 position = UVector.getPosition(context.focalPoint, vectorWrapperVal);
        Vector3 direction = UVector.getDirection(context.focalPoint, vectorWrapperVal);

        // This radius check runs before the weather branch, so it applies to both paths.
        if (!context.isInRadius(position)) throw new SpellRuntimeException("psi.spellerror.outsideradius");

        World world = context.caster.field_70170_p;
        if (world.func_72896_J()) {
            doBlast(context, damageMultiplierVal, lengthVal, diameterVal, direction, position);
        } else {
            // The source is only needed when water must be carried, and it has its own radius
            // check.
            Vector3 sourcePosition = UVector.getSourcePosition(context.focalPoint, vectorWrapperVal);
            if (sourcePosition==null) throw new SpellRuntimeException("psi.spellerror.nowater");
            if (!context.isInRadius(sourcePosition)) throw new SpellRuntimeException("psi.spellerror.outsideradius");

            // Final copies let the callback capture the direction and position.
            Vector3 finalDirectionVal = direction;
            Vector3 finalPositionVal = position;
            UWater.callWaterToPosition(
                    world,
                    sourcePosition,
                    position,
                    16,
                    () -> {
                        // The blast itself comes from a new TrickWaterBlast given the world and
                        // caster rather than the spell context. The sound is played at volume 10
                        // at the blast position.
                        new TrickWaterBlast().doBlast(world, context.caster, damageMultiplierVal, lengthVal, diameterVal, finalDirectionVal, finalPositionVal);
                        world.func_184148_a(null, finalPositionVal.x, finalPositionVal.y, finalPositionVal.z, SoundEvents.field_187806_ee, SoundCategory.BLOCKS, 10F, 1F);
                    });

            // The packet goes to players within 64 of the blast position and carries position,
            // direction, length, diameter and source coordinates. It is sent right away, not from
            // the callback.
            UNetwork.sendPacketToPlayers(context.caster.field_70170_p, position, 64,
                    new MessageTrickWaterBlast(position.x,
                            position.y,
                            position.z,
                            direction.x,
                            direction.y,
                            direction.z,
                            lengthVal,
                            diameterVal,
                            sourcePosition.x,
                            sourcePosition.y,
                            sourcePosition.z));
        }
    }

    @Override
    public void doBlast(SpellContext context, double damageMultiplier, double length, double diameter, Vector3 directionVal, Vector3 positionVal) {
    }
}
