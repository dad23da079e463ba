/*
 * Casts a water blast at a point chosen from the wrapper parameter. The target must lie inside the
 * spell radius. When it is raining, the blast fires at once through doBlast. Otherwise a water
 * source point is required within the radius, and the blast and its sound are passed as the
 * callback of callWaterToPosition. A MessageTrickWaterBlast carrying the target, aim, sizes and
 * source then goes out through UNetwork with range 64.0 around the target.
 */
package net.norvitra.psiaddon.common.spell.trick.specialized.water;

import net.minecraft.init.SoundEvents;
import net.minecraft.util.SoundCategory;
import net.minecraft.world.World;
import net.norvitra.psiaddon.common.lib.LibSpecializations;
import net.norvitra.psiaddon.common.network.Tricks.elementalblast.MessageTrickWaterBlast;
import net.norvitra.psiaddon.common.spell.trick.common.elementalblast.TrickWaterBlast;
import net.norvitra.psiaddon.common.spell.trick.specialized.PieceTrickSpecializedBlast;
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

/**
 * Passes the water cost and item constants to the specialized blast base, which declares the param
 * fields filled in initParams.
 */
public class PieceTrickWaterBlast extends PieceTrickSpecializedBlast {
    public PieceTrickWaterBlast(Spell spell) {
        super(spell, LibSpecializations.COST_WATER, LibSpecializations.ITEM_WATER);
    }

    @Override
    public void initParams() {
        // Power is the only value that gets a default: executeSpell turns a missing power into
        // 1.0.
        this.addParam(this.damageMultiplier = new ParamNumber("psi.spellparam.power", SpellParam.RED, false, true));
        this.addParam(this.length = new ParamNumber("psi.spellparam.distance", SpellParam.YELLOW, false, true));
        this.addParam(this.diameter = new ParamNumber("psi.spellparam.diameter", SpellParam.BLUE, false, true));
        this.addParam(this.vectorWrapper = new ParamVectorWaterWrapper("psi.spellparam.spellparameters", SpellParam.RED, true, false));
    }

    @Override
    public void executeSpell(SpellContext context) throws SpellRuntimeException {
        // The power parameter is read twice, once for the null test and once for the value.
        Double damageMultiplier = (this.getParamValue(context, this.damageMultiplier) == null) ? 1.0 : (Double)this.getParamValue(context, this.damageMultiplier);
        Double length = this.getParamValue(context, this.length);
        Double diameter = this.getParamValue(context, this.diameter);
        VectorWaterWrapper vectorWrapper = this.getParamValue(context, this.vectorWrapper);
        // The target point and the aim both come from the wrapper, resolved against the focal
        // point.
        Vector3 position = UVector.getPosition(context.focalPoint, vectorWrapper);
        Vector3 direction = UVector.getDirection(context.focalPoint, vectorWrapper);
        // The target is checked before the weather, so an out-of-range target fails even in rain.
        if (!context.isInRadius(position)) {
            throw new SpellRuntimeException("psi.spellerror.outsideradius");
        } else {
            World world = context.caster.field_70170_p;
            // In rain no source lookup happens, and doBlast plays the sound and sends the message
            // itself.
            if (world.func_72896_J()) {
                this.doBlast(context, damageMultiplier, length, diameter, direction, position);
            } else {
                // In dry weather a source point is required; null means none was found, and the
                // cast fails with the no-water error.
                Vector3 sourcePosition = UVector.getSourcePosition(context.focalPoint, vectorWrapper);
                if (sourcePosition == null) {
                    throw new SpellRuntimeException("psi.spellerror.nowater");
                } else if (!context.isInRadius(sourcePosition)) {
                    throw new SpellRuntimeException("psi.spellerror.outsideradius");
                } else {
                    // This branch calls TrickWaterBlast directly rather than doBlast, so the
                    // callback sends no message; only the one on the next line goes out.
                    UWater.callWaterToPosition(world, sourcePosition, position, 16.0, () -> {
                        (new TrickWaterBlast()).doBlast(world, context.caster, damageMultiplier, length, diameter, direction, position);
                        world.func_184148_a(null, position.x, position.y, position.z, SoundEvents.field_187806_ee, SoundCategory.BLOCKS, 10.0F, 1.0F);
                    });
                    // Sent as soon as callWaterToPosition returns, not from the callback, and it
                    // carries the real source point.
                    UNetwork.sendPacketToPlayers(context.caster.field_70170_p, position, 64.0, new MessageTrickWaterBlast(position.x, position.y, position.z, direction.x, direction.y, direction.z, length, diameter, sourcePosition.x, sourcePosition.y, sourcePosition.z));
                }
            }

        }
    }

    /**
     * The rain branch's blast: the rain at the position is the source.
     */
    @Override
    public void doBlast(SpellContext context, double damageMultiplier, double length, double diameter, Vector3 direction, Vector3 position) {
        (new TrickWaterBlast()).doBlast(context.caster.field_70170_p, context.caster, damageMultiplier, length, diameter, direction, position);
        // Plays the sound at volume 10.0 and pitch 1.0 in the BLOCKS category, with a null player
        // argument.
        context.caster.field_70170_p.func_184148_a(null, position.x, position.y, position.z, SoundEvents.field_187806_ee, SoundCategory.BLOCKS, 10.0F, 1.0F);
        // The target is repeated as the source coordinates, because in rain the water comes from
        // the target itself.
        UNetwork.sendPacketToPlayers(context.caster.field_70170_p, position, 64.0, new MessageTrickWaterBlast(position.x, position.y, position.z, direction.x, direction.y, direction.z, length, diameter, position.x, position.y, position.z));
    }
}
