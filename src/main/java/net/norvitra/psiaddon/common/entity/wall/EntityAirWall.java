/*
 * Air wall that, on each updateTick call, samples a grid of points across the wall's box and
 * pushes every entity near those points along yawPerpendicular. In the branch guarded by
 * field_72995_K it also spawns smoke that drifts the same way. Grid positions come from getYaw,
 * getYawPerpendicular and the three size getters of EntityElementalWall, which must already hold
 * the wall's shape. The counter field persists across calls, so the wind sound plays only once
 * every 20 calls.
 */
package net.norvitra.psiaddon.common.entity.wall;

import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.MathHelper;
import net.minecraft.world.World;
import net.norvitra.psiaddon.PsiAddons;
import net.norvitra.psiaddon.common.entity.EntityElementalWall;
import net.norvitra.psiaddon.common.handler.SoundHandler;

import vazkii.psi.api.internal.Vector3;

public class EntityAirWall extends EntityElementalWall {
    public EntityAirWall(World worldIn) {
        super(worldIn);
    }

    public EntityAirWall(World worldIn, double x, double y, double z, float yaw, float height, float width, float length, float maxLife, float power) {
        super(worldIn, x, y, z, yaw, height, width, length, maxLife, power);
    }

    /**
     * Counts updateTick calls and is read only modulo 20, to space out the sound.
     */
    private int counter = 0;

    @Override
    public void updateTick() {
        float yaw = this.getYaw();
        float yawPerpendicular = this.getYawPerpendicular();
        float height = this.getHeight();
        float width = this.getWidth();
        float length = this.getLength();
        // Entities are gathered once per tick from a box of half-extent width + length and height,
        // which holds the whole wall, so every grid point is tested against this one
        // list.
        List<Entity> entityList = field_70170_p.func_72839_b(this, new AxisAlignedBB(field_70165_t - width - length, field_70163_u - height, field_70161_v - width - length,
                field_70165_t + width + length, field_70163_u + height, field_70161_v + width + length));
        Vector3 pos = new Vector3(0.0D, 0.0D, 0.0D);
        // The three loops step by 0.5 through height, length and width, with both ends included,
        // placing l along yaw and w along yawPerpendicular around the entity. For height 2, length
        // 2 and width 1 that is 5 × 5 × 3 = 75 points per call.
        for (double y = -height / 2.0F; y <= height / 2.0F; y += 0.5) {
            for (double l = -length / 2.0F; l <= length / 2.0F; l += 0.5) {
                for (double w = -width / 2.0F; w <= width / 2.0F; w += 0.5) {
                    pos.x = field_70165_t + (l * MathHelper.func_76134_b(yaw)) + (w * MathHelper.func_76134_b(yawPerpendicular));
                    pos.y = field_70163_u + y;
                    pos.z = field_70161_v + (l * MathHelper.func_76126_a(yaw)) + (w * MathHelper.func_76126_a(yawPerpendicular));
                    if (field_70170_p.field_72995_K) {
                        PsiAddons.proxy.spawnParticleWithAge(EnumParticleTypes.SMOKE_NORMAL,
                                pos.x + (0.5D * (field_70146_Z.nextDouble() - 0.5)),
                                pos.y + (0.5D * (field_70146_Z.nextDouble() - 0.5)),
                                pos.z + (0.5D * (field_70146_Z.nextDouble() - 0.5)),
                                0.25F * MathHelper.func_76134_b(yawPerpendicular),
                                0,
                                0.25F * MathHelper.func_76126_a(yawPerpendicular),
                                4);
                    }
                    // pos2 and pos3 lie one and two units further along yawPerpendicular. An
                    // entity is caught if its box, grown by 0.25, holds any of the three points,
                    // so the reach extends up to two units past each grid point on that side.
                    Vector3 pos2 = pos.copy().add(MathHelper.func_76134_b(yawPerpendicular), 0, MathHelper.func_76126_a(yawPerpendicular));
                    Vector3 pos3 = pos2.copy().add(MathHelper.func_76134_b(yawPerpendicular), 0, MathHelper.func_76126_a(yawPerpendicular));
                    // The filter runs once per grid point, so an entity touching several points
                    // gets the 0.05 × getPower() push once for each of them in the same call. With
                    // power 2, each match adds 0.1 times the perpendicular terms.
                    entityList.stream().filter(entity -> entity.func_174813_aQ().func_186662_g(0.25).func_72318_a(pos.toVec3D()) ||
                                                  entity.func_174813_aQ().func_186662_g(0.25).func_72318_a(pos2.toVec3D()) ||
                                                  entity.func_174813_aQ().func_186662_g(0.25).func_72318_a(pos3.toVec3D()))
                                  .forEach(entity -> entity.func_70024_g(
                                          0.05 * getPower() * MathHelper.func_76134_b(yawPerpendicular),
                                          0,
                                          0.05 * getPower() * MathHelper.func_76126_a(yawPerpendicular)));
                }
            }
        }
        // The loop sound plays only in the branch where field_72995_K is set, at counter 0, 20, 40
        // and so on.
        if (counter % 20 == 0 && field_70170_p.field_72995_K) {
            this.func_184185_a(SoundHandler.windLoop, 0.75F, 1.0F);
        }
        counter++;
    }
}
