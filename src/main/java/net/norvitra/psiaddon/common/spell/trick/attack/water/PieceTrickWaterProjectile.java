/*
 * Fires a water projectile for a Psi spell piece. executeSpell reads the power and a water-vector
 * wrapper, resolves the target position and direction through UVector, and requires the target to
 * lie in the spell radius. When it rains, the projectile spawns at once. Otherwise a water source
 * is required: UWater.callWaterToPosition draws a particle stream from that source and spawns the
 * projectile only when the stream arrives, while a packet tells nearby players to show the same
 * stream. spawnEntity does the actual spawning, and only on the server.
 */
package net.norvitra.psiaddon.common.spell.trick.attack.water;

import net.minecraft.init.SoundEvents;
import net.minecraft.util.SoundCategory;
import net.minecraft.world.World;
import net.norvitra.psiaddon.common.entity.EntityElementalProjectile;
import net.norvitra.psiaddon.common.entity.projectile.EntityWaterProjectile;
import net.norvitra.psiaddon.common.lib.LibElements;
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

public class PieceTrickWaterProjectile extends PieceTrickSpecializedProjectile {
    public PieceTrickWaterProjectile(Spell spell) {
        super(spell, LibElements.COST_WATER, LibElements.ITEM_WATER);
    }

    @Override
    public void initParams() {
        // Both parameter fields are inherited and assigned inline while being added, so
        // executeSpell can read them back through getParamValue.
        this.addParam(this.vectorWrapper = new ParamVectorWaterWrapper("psi.spellparam.spellparameters", SpellParam.RED, true, false));
        this.addParam(this.power = new ParamNumber("psi.spellparam.power", SpellParam.RED, false, true));
    }

    @Override
    public void executeSpell(SpellContext context) throws SpellRuntimeException {
        Double powerVal = this.getParamValue(context, this.power);
        VectorWaterWrapper vectorWrapperVal = this.getParamValue(context, this.vectorWrapper);
        Vector3 position = UVector.getPosition(context.focalPoint, vectorWrapperVal);
        Vector3 direction = UVector.getDirection(context.focalPoint, vectorWrapperVal);
        if (!context.isInRadius(position)) {
            throw new SpellRuntimeException("psi.spellerror.outsideradius");
        } else {
            World world = context.caster.field_70170_p;

            // Rain counts as water everywhere, so no source lookup or travel is needed and the
            // projectile appears immediately.
            if (world.func_72896_J()) {
                this.spawnEntity(world, position.x, position.y, position.z, powerVal.floatValue(), direction, context);
            } else {
                Vector3 sourcePosition = UVector.getSourcePosition(context.focalPoint, vectorWrapperVal);
                // A null source makes the cast fail with the no-water error before any water is
                // moved.
                if (sourcePosition == null) {
                    throw new SpellRuntimeException("psi.spellerror.nowater");
                }

                Vector3 finalDirectionVal = direction;
                Vector3 finalPositionVal = position;
                // The spawn is deferred into the callback. It runs once the particle stream
                // reaches the target, or at once if source and target are within half a block; a
                // source more than 16 away throws the outside-radius error from this call.
                UWater.callWaterToPosition(world, sourcePosition, position, 16, () -> {
                    this.spawnEntity(world, finalPositionVal.x, finalPositionVal.y, finalPositionVal.z, powerVal.floatValue(), finalDirectionVal, context);
                });
                //Send packet
                UNetwork.sendPacketToPlayers(world, position, 64, new MessageCallWaterToPosition(position.x, position.y, position.z, sourcePosition.x, sourcePosition.y, sourcePosition.z));
            }
        }
    }

    @Override
    public EntityElementalProjectile spawnEntity(World world, double x, double y, double z, float power, Vector3 direction, SpellContext context) {
        // On the client nothing is spawned and null is returned, so the entity is created only on
        // the server.
        if (world.field_72995_K) {
            return null;
        } else {
            // The spawn point moves half the direction forward horizontally only, and y keeps the
            // target height; for example, direction (1,0,0) at x 10 spawns at x 10.5.
            x += direction.x * 0.5D;
            z += direction.z * 0.5D;
            EntityWaterProjectile waterProjectile = new EntityWaterProjectile(world, x, y, z, direction.toVec3D(), power, context.caster);
            waterProjectile.setCaster(context.caster);
            world.func_72838_d(waterProjectile);
            // The sound is played with a null player so every nearby player hears it, at volume
            // and pitch 1.
            world.func_184148_a(null, x, y, z, SoundEvents.field_187806_ee, SoundCategory.NEUTRAL, 1F, 1F);
            return waterProjectile;
        }
    }
}
