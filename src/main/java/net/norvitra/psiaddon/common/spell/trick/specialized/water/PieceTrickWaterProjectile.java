/*
 * Launches a water projectile from a point chosen by the wrapper parameter. The target must be
 * within the spell radius. In rain the projectile spawns at once. Otherwise a water source point
 * is required, spawning is passed as the callback of callWaterToPosition, and a
 * MessageCallWaterToPosition with both points goes out in a 64.0 range. spawnEntity does the
 * spawning and returns the new entity, or null on the client side.
 */
package net.norvitra.psiaddon.common.spell.trick.specialized.water;

import net.minecraft.init.SoundEvents;
import net.minecraft.util.SoundCategory;
import net.minecraft.world.World;
import net.norvitra.psiaddon.common.entity.EntityElementalProjectile;
import net.norvitra.psiaddon.common.entity.projectile.EntityWaterProjectile;
import net.norvitra.psiaddon.common.lib.LibSpecializations;
import net.norvitra.psiaddon.common.network.Tricks.MessageCallWaterToPosition;
import net.norvitra.psiaddon.common.spell.trick.specialized.PieceTrickSpecializedProjectile;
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
 * Water cost and item go to the specialized projectile base, which declares the power and
 * vectorWrapper fields.
 */
public class PieceTrickWaterProjectile extends PieceTrickSpecializedProjectile {

    public PieceTrickWaterProjectile(Spell spell) {
        super(spell, LibSpecializations.COST_WATER, LibSpecializations.ITEM_WATER);
    }

    @Override
    public void initParams() {
        this.addParam(this.vectorWrapper = new ParamVectorWaterWrapper("psi.spellparam.spellparameters", SpellParam.RED, true, false));
        this.addParam(this.power = new ParamNumber("psi.spellparam.power", SpellParam.RED, false, true));
    }

    @Override
    public void executeSpell(SpellContext context) throws SpellRuntimeException {
        // Power has no default here; it is converted to a float for spawnEntity.
        Double power = this.getParamValue(context, this.power);
        VectorWaterWrapper vectorWrapper = this.getParamValue(context, this.vectorWrapper);
        Vector3 positionVal = UVector.getPosition(context.focalPoint, vectorWrapper);
        Vector3 direction = UVector.getDirection(context.focalPoint, vectorWrapper);
        if (!context.isInRadius(positionVal)) {
            throw new SpellRuntimeException("psi.spellerror.outsideradius");
        } else {
            World world = context.caster.field_70170_p;
            if (world.func_72896_J()) {
                this.spawnEntity(world, positionVal.x, positionVal.y, positionVal.z, power.floatValue(), direction, context);
            } else {
                Vector3 sourcePosition = UVector.getSourcePosition(context.focalPoint, vectorWrapper);
                if (sourcePosition == null) {
                    throw new SpellRuntimeException("psi.spellerror.nowater");
                } else {
                    // Spawning is deferred into the callback, while the message on the next line
                    // is sent as soon as the call returns.
                    UWater.callWaterToPosition(world, sourcePosition, positionVal, 16.0, () -> {
                        this.spawnEntity(world, positionVal.x, positionVal.y, positionVal.z, power.floatValue(), direction, context);
                    });
                    UNetwork.sendPacketToPlayers(world, positionVal, 64.0, new MessageCallWaterToPosition(positionVal.x, positionVal.y, positionVal.z, sourcePosition.x, sourcePosition.y, sourcePosition.z));
                }
            }
        }
    }

    @Override
    public EntityElementalProjectile spawnEntity(World world, double x, double y, double z, float power, Vector3 direction, SpellContext context) {
        // On the client side nothing spawns and null is returned, so callers of spawnEntity must
        // allow a null result.
        if (world.field_72995_K) {
            return null;
        } else {
            // The spawn point moves half the direction vector forward horizontally, and y stays as
            // given. For example, direction (1, 0, 0) at x 10 gives x 10.5.
            x += direction.x * 0.5;
            z += direction.z * 0.5;
            // The caster is passed to the constructor and then set again through setCaster.
            EntityWaterProjectile waterProjectile = new EntityWaterProjectile(world, x, y, z, direction.toVec3D(), power, context.caster);
            waterProjectile.setCaster(context.caster);
            world.func_72838_d(waterProjectile);
            // Launch sound at volume 1.0 and pitch 1.0 in the NEUTRAL category, played at the
            // shifted point.
            world.func_184148_a(null, x, y, z, SoundEvents.field_187806_ee, SoundCategory.NEUTRAL, 1.0F, 1.0F);
            return waterProjectile;
        }
    }
}
