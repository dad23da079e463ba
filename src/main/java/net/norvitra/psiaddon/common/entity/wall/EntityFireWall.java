/*
 * Fire wall that, on each updateTick call, hurts and ignites every entity near a grid of points
 * filling the wall's box. In the branch guarded by field_72995_K it also spawns flame particles at
 * those points. Grid placement is built from getYaw, getYawPerpendicular and the size getters, the
 * same way as in the other elemental walls. The counter, kept across calls, plays the fire loop
 * once every 20 calls, with no side check.
 */
package net.norvitra.psiaddon.common.entity.wall;

import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.MathHelper;
import net.minecraft.world.World;
import net.norvitra.psiaddon.PsiAddons;
import net.norvitra.psiaddon.common.entity.EntityElementalWall;
import net.norvitra.psiaddon.common.handler.SoundHandler;

import vazkii.psi.api.internal.Vector3;

public class EntityFireWall extends EntityElementalWall {
    public EntityFireWall(World worldIn) {
        super(worldIn);
    }

    public EntityFireWall(World worldIn, double x, double y, double z, float yaw, float height, float width, float length, float maxLife, float power) {
        super(worldIn, x, y, z, yaw, height, width, length, maxLife, power);
    }

    private int counter = 0;

    @Override
    public void updateTick() {
        float yaw = this.getYaw();
        float yawPerpendicular = this.getYawPerpendicular();
        float height = this.getHeight();
        float width = this.getWidth();
        float length = this.getLength();
        List<Entity> entityList = field_70170_p.func_72839_b(this, new AxisAlignedBB(field_70165_t - width - length, field_70163_u - height, field_70161_v - width - length,
                field_70165_t + width + length, field_70163_u + height, field_70161_v + width + length));
        Vector3 pos = new Vector3(0.0D, 0.0D, 0.0D);
        // Steps of 0.5 with both ends included, so height 1, length 2 and width 1 give 3 × 5 × 3 =
        // 45 points.
        for (double y = -height / 2.0F; y <= height / 2.0F; y += 0.5) {
            for (double l = -length / 2.0F; l <= length / 2.0F; l += 0.5) {
                for (double w = -width / 2.0F; w <= width / 2.0F; w += 0.5) {
                    pos.x = field_70165_t + (l * MathHelper.func_76134_b(yaw)) + (w * MathHelper.func_76134_b(yawPerpendicular));
                    pos.y = field_70163_u + y;
                    pos.z = field_70161_v + (l * MathHelper.func_76126_a(yaw)) + (w * MathHelper.func_76126_a(yawPerpendicular));
                    if (field_70170_p.field_72995_K) {
                        PsiAddons.proxy.spawnParticleWithAge(EnumParticleTypes.FLAME,
                                pos.x + (0.5D * (field_70146_Z.nextDouble() - 0.5)),
                                pos.y + (0.5D * (field_70146_Z.nextDouble() - 0.5)),
                                pos.z + (0.5D * (field_70146_Z.nextDouble() - 0.5)),
                                0,
                                0,
                                0,
                                4);
                    }
                    // Matching is done per grid point, so an entity whose box grown by 0.25 holds
                    // several points is hit once for each. With power 2, each hit passes 3.0 to
                    // func_70097_a and 2 to func_70015_d.
                    entityList.stream().filter(entity -> entity.func_174813_aQ().func_186662_g(0.25).func_72318_a(pos.toVec3D()))
                            .forEach(entity -> {
                                entity.func_70097_a(DamageSource.field_76372_a, 1.5F * getPower());
                                // The cast drops the fraction, so power 2.7 gives 2 and 0.9 gives
                                // 0.
                                entity.func_70015_d((int) getPower());
                            });
                }
            }
        }
        // Plays at counter 0, 20, 40 and so on, whatever the value of field_72995_K.
        if (counter % 20 == 0) {
            this.func_184185_a(SoundHandler.fireLoop, 0.5F, 1.0F);
        }
        counter++;
    }
}
