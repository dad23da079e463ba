/*
 * Raises a water wall facing the aim. executeSpell reads length, height and width from one vector
 * parameter and places the wall's middle point from the wrapper. It requires an in-range target
 * and an in-range water source whether or not it is raining. The aim's heading becomes a rounded
 * yaw, and building the wall is passed as the callback of callWaterToPosition. buildWall spawns an
 * EntityWaterWall on the server side only, and no network message is sent.
 */
package net.norvitra.psiaddon.common.spell.trick.specialized.water;

import net.minecraft.util.math.MathHelper;
import net.minecraft.world.World;
import net.norvitra.psiaddon.common.entity.wall.EntityWaterWall;
import net.norvitra.psiaddon.common.lib.LibSpecializations;
import net.norvitra.psiaddon.common.spell.trick.specialized.PieceTrickSpecializedWall;
import net.norvitra.psiaddon.common.spell.wrapper.ParamVectorWaterWrapper;
import net.norvitra.psiaddon.common.spell.wrapper.VectorWaterWrapper;
import net.norvitra.psiaddon.common.util.UMath;
import net.norvitra.psiaddon.common.util.UVector;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.api.spell.SpellParam;
import vazkii.psi.api.spell.SpellRuntimeException;
import vazkii.psi.api.spell.param.ParamVector;

/**
 * Water cost and item go to the specialized wall base, which declares both param fields.
 */
public class PieceTrickWaterWall extends PieceTrickSpecializedWall {

    public PieceTrickWaterWall(Spell spell) {
        super(spell, LibSpecializations.COST_WATER, LibSpecializations.ITEM_WATER);
    }

    @Override
    public void initParams() {
        // One vector carries three sizes: x is the length, y the height and z the width.
        this.addParam(this.wallParameterWrapper = new ParamVector("psi.spellparam.wallparamwrapper", SpellParam.BLUE, false, true));
        this.addParam(this.vectorWrapper = new ParamVectorWaterWrapper("psi.spellparam.spellparameters", SpellParam.GREEN, true, false));
    }

    @Override
    public void executeSpell(SpellContext context) throws SpellRuntimeException {
        Vector3 wallParamWrapper = this.getParamValue(context, this.wallParameterWrapper);
        VectorWaterWrapper vectorWrapper = this.getParamValue(context, this.vectorWrapper);
        // Without the size vector the cast fails with the null-vector error before any position is
        // resolved.
        if (wallParamWrapper == null) {
            throw new SpellRuntimeException("psi.spellerror.nullvector");
        }else{
            Double length = wallParamWrapper.x;
            Double height = wallParamWrapper.y;
            Double width = wallParamWrapper.z;
            // The height is needed here because the returned point is the wall's middle (MIDDLE).
            Vector3 position = UVector.getWallPosition(context.focalPoint, vectorWrapper, height, UVector.EnumPositionInWall.MIDDLE);
            Vector3 direction = UVector.getDirection(context.focalPoint, vectorWrapper);
            Vector3 sourcePosition = UVector.getSourcePosition(context.focalPoint, vectorWrapper);
            // Rain does not replace the source here.
            if (!context.isInRadius(position)) {
                throw new SpellRuntimeException("psi.spellerror.outsideradius");
            } else if (sourcePosition == null) {
                throw new SpellRuntimeException("psi.spellerror.nowater");
            } else if (!context.isInRadius(sourcePosition)) {
                throw new SpellRuntimeException("psi.spellerror.outsideradius");
            } else {
                float yaw;
                if (direction.x == 0.0 && direction.z == 0.0) {
                    // When the aim has no horizontal part, the focal point's yaw is converted from
                    // degrees to radians and turned a quarter turn, as atan2 measures from +x.
                    yaw = (float)(context.focalPoint.field_70177_z * Math.PI / 180.0 + Math.PI / 2);
                } else {
                    // Heading from atan2(z, x), in radians.
                    yaw = (float)MathHelper.func_181159_b(direction.z, direction.x);
                }

                // The heading is rounded by roundAngle with step argument 15, then turned a
                // further quarter turn (π/2).
                yaw = (float)(UMath.roundAngle(yaw, 15) + Math.PI / 2);
                // The lambda needs an effectively final copy, because yaw was reassigned.
                float finalYaw = yaw;
                UWater.callWaterToPosition(context.caster.field_70170_p, sourcePosition, position, 16.0, () -> {
                    // Arguments go in height, width, length order, matching buildWall's signature.
                    this.buildWall(context, height.floatValue(), width.floatValue(), length.floatValue(), position, finalYaw);
                });
            }
        }
    }

    @Override
    public void buildWall(SpellContext context, float height, float width, float length, Vector3 position, float yaw) {
        World world = context.caster.func_130014_f_();
        // The wall spawns only on the server side; on the client this method does nothing.
        if (!world.field_72995_K) {
            // The last argument grows with height as 10 + 0.001 × (50h + 50), so height 4 gives
            // 10.25.
            EntityWaterWall waterWall = new EntityWaterWall(world, position.x, position.y, position.z, yaw, height, width, length, 10.0F + 0.001F * (50.0F * height + 50.0F));
            world.func_72838_d(waterWall);
        }

    }
}
