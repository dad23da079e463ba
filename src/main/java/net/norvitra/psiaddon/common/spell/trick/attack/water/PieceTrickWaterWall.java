/*
 * Raises a wall of water for a Psi spell piece. executeSpell unpacks length, height and width from
 * one vector and finds the wall centre, the direction and a required water source. It checks that
 * both the centre and the source lie in range, then turns the direction into a snapped yaw
 * perpendicular to it. UWater.callWaterToPosition then draws water from the source, and on arrival
 * buildWall spawns the wall entity on the server.
 */
package net.norvitra.psiaddon.common.spell.trick.attack.water;

import net.minecraft.util.math.MathHelper;
import net.minecraft.world.World;
import net.norvitra.psiaddon.common.entity.wall.EntityWaterWall;
import net.norvitra.psiaddon.common.lib.LibElements;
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

public class PieceTrickWaterWall extends PieceTrickSpecializedWall {

    public PieceTrickWaterWall(Spell spell) {
        super(spell, LibElements.COST_WATER, LibElements.ITEM_WATER);
    }

    @Override
    public void initParams() {
        // One vector carries all three wall sizes: x is length, y is height and z is width.
        this.addParam(this.wallParameterWrapper = new ParamVector("psi.spellparam.wallparamwrapper", SpellParam.BLUE, false, true));
        this.addParam(this.vectorWrapper = new ParamVectorWaterWrapper("psi.spellparam.spellparameters", SpellParam.GREEN, true, false));
    }

    @Override
    public void executeSpell(SpellContext context) throws SpellRuntimeException {
        Vector3 wallParamWrapperVal = this.getParamValue(context, this.wallParameterWrapper);
        VectorWaterWrapper vectorWrapperVal = this.getParamValue(context, this.vectorWrapper);

        // A missing size vector fails the cast before anything else is resolved.
        if (wallParamWrapperVal == null) {
            throw new SpellRuntimeException("psi.spellerror.nullvector");
        } else {
            Double lengthVal = wallParamWrapperVal.x;
            Double heightVal = wallParamWrapperVal.y;
            Double widthVal = wallParamWrapperVal.z;

            // The height is passed so the position is taken for the middle of the wall.
            Vector3 position = UVector.getWallPosition(context.focalPoint, vectorWrapperVal, heightVal, UVector.EnumPositionInWall.MIDDLE);
            Vector3 direction = UVector.getDirection(context.focalPoint, vectorWrapperVal);
            Vector3 sourcePosition = UVector.getSourcePosition(context.focalPoint, vectorWrapperVal);
            // A null source fails the cast; rain gives no exemption in this trick.
            if (sourcePosition == null) {
                throw new SpellRuntimeException("psi.spellerror.nowater");
            }
            if (!context.isInRadius(position) || !context.isInRadius(sourcePosition))
                throw new SpellRuntimeException("psi.spellerror.outsideradius");

            float yaw;
            // With no horizontal direction, the focal entity's yaw is used, converted from degrees
            // to radians and turned a quarter turn, as atan2 measures from +x.
            if (direction.x == 0 && direction.z == 0) {
                yaw = (float) (context.focalPoint.field_70177_z * Math.PI / 180.0 + Math.PI / 2.0);
            } else {
                // atan2(z, x) gives the direction's angle in radians, measured from +x.
                yaw = (float) MathHelper.func_181159_b(direction.z, direction.x);
            }

            // Snap to 15-degree steps and turn the wall perpendicular to the direction
            yaw = (float)(UMath.roundAngle(yaw, 15) + Math.PI / 2.0);
            // For example, direction (0,0,1) gives atan2 π/2, a multiple of 15 degrees, so the
            // final yaw becomes π. The finalYaw copy exists because the lambda needs an
            // effectively final value.
            float finalYaw = yaw;
            // A source more than 16 from the centre throws the outside-radius error. Otherwise the
            // wall is built when the stream arrives, or at once if source and centre are within
            // half a block.
            UWater.callWaterToPosition(context.caster.field_70170_p, sourcePosition, position, 16, () -> {
                buildWall(context, heightVal.floatValue(), widthVal.floatValue(), lengthVal.floatValue(), position, finalYaw);
            });
        }
    }

    @Override
    public void buildWall(SpellContext context, float height, float width, float length, Vector3 position, float yaw) {
        World world = context.caster.func_130014_f_();
        // Only the server spawns the entity; on the client this method does nothing.
        if (!world.field_72995_K) {
            // The final argument is 10 plus 0.001 × (50 × height + 50); height 4 gives 10.25.
            EntityWaterWall waterWall = new EntityWaterWall(world, position.x, position.y, position.z, yaw, height, width, length, (10.0f + 0.001f * (50.0f * height + 50.0f)));
            world.func_72838_d(waterWall);
        }
    }
}
