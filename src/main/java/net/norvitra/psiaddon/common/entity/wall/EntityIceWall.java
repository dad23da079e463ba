/*
 * Ice wall that grows one horizontal layer of field_150432_aD at a time from the bottom of its
 * box. Once built, it keeps turning field_150355_j and field_150358_i inside the box into
 * field_150432_aD, and on destroyWall it clears all three back to field_150350_a. Growth is paced
 * by wall-clock time: each updateTick returns early until more than TIME_PER_BLOCK milliseconds
 * have passed since lastInterval, while currentY walks from −height/2 up to height/2. Block
 * changes happen only where field_72995_K is false, and sparkle particles only where it is true.
 */
package net.norvitra.psiaddon.common.entity.wall;

import java.util.List;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.init.Blocks;
import net.minecraft.init.SoundEvents;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.MathHelper;
import net.minecraft.world.World;
import net.norvitra.psiaddon.common.entity.EntityElementalWall;
import net.norvitra.psiaddon.common.handler.SoundHandler;
import net.norvitra.psiaddon.common.spell.trick.common.elementalblast.TrickIceBlast;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.common.Psi;

public class EntityIceWall extends EntityElementalWall {
    public static final long TIME_PER_BLOCK = 50L;

    public EntityIceWall(World worldIn) {
        super(worldIn);
    }

    public EntityIceWall(World worldIn, double x, double y, double z, float yaw, float height, float width, float length, float maxLife) {
        // This constructor always passes 0 as power to the superclass; nothing in this class reads
        // getPower.
        super(worldIn, x, y, z, yaw, height, width, length, maxLife, 0.0F);
    }

    private boolean wallBuilt = false;
    /**
     * Set when the object is created, so the first layer waits out one full pause.
     */
    private long lastInterval = System.currentTimeMillis();
    /**
     * Field initializers run after the superclass constructor returns, so getHeight() here already
     * sees the height that constructor stored. Height 4 starts currentY at −2.
     */
    private double currentY = -getHeight() / 2.0F;
    private int counter = 0;

    @Override
    public void updateTick() {
        float yaw = this.getYaw();
        float yawPerpendicular = this.getYawPerpendicular();
        float height = this.getHeight();
        float width = this.getWidth();
        float length = this.getLength();
        if (!wallBuilt) {
            if (lastInterval + TIME_PER_BLOCK >= System.currentTimeMillis()) {
                return;
            }
            lastInterval = System.currentTimeMillis();
            // With height 4, layers are placed at currentY −2, −1, 0 and 1. The next timed call
            // sees 2 and sets wallBuilt, after which the else branch runs on every call.
            if (currentY >= height / 2.0F) {
                wallBuilt = true;
                return;
            }
            List<Entity> entityList = field_70170_p.func_72839_b(this, new AxisAlignedBB(field_70165_t - width - length, field_70163_u - height, field_70161_v - width - length,
                    field_70165_t + width + length, field_70163_u + height, field_70161_v + width + length));
            Vector3 pos = new Vector3(0.0D, 0.0D, 0.0D);
            // Only one layer, at the entity's y plus currentY, is handled per step; l and w step
            // by 1 while below the half size.
            for (double l = -length / 2.0F; l < length / 2.0F; l++) {
                for (double w = -width / 2.0F; w < width / 2.0F; w++) {
                    pos.x = field_70165_t + (l * MathHelper.func_76134_b(yaw)) + (w * MathHelper.func_76134_b(yawPerpendicular));
                    pos.y = field_70163_u + currentY;
                    pos.z = field_70161_v + (l * MathHelper.func_76126_a(yaw)) + (w * MathHelper.func_76126_a(yawPerpendicular));
                    // An entity whose box grown by 0.25 holds the point is moved up by 1.0 at its
                    // own x and z. Several matching points raise it several times.
                    entityList.stream().filter(entity -> entity.func_174813_aQ().func_186662_g(0.25).func_72318_a(pos.toVec3D()))
                            .forEach(entity -> entity.func_70634_a(entity.field_70165_t, entity.field_70163_u + 1.0D, entity.field_70161_v));
                    if (!field_70170_p.field_72995_K) {
                        IBlockState blockState = field_70170_p.func_180495_p(pos.toBlockPos());
                        // A block is placed only over field_150350_a or where func_176200_f
                        // returns true, so other existing blocks stay as they are.
                        if (blockState.func_177230_c() == Blocks.field_150350_a || blockState.func_177230_c().func_176200_f(field_70170_p, pos.toBlockPos())) {
                            field_70170_p.func_175656_a(pos.toBlockPos(), Blocks.field_150432_aD.func_176223_P());
                        }
                    }
                    if (field_70170_p.field_72995_K) {
                        for (int i = 0; i < 10; i++) {
                            Psi.proxy.sparkleFX(field_70170_p, pos.x + field_70146_Z.nextDouble() - 0.5,
                                    pos.y + field_70146_Z.nextDouble() - 0.5, pos.z + field_70146_Z.nextDouble() - 0.5,
                                    TrickIceBlast.r, TrickIceBlast.g, TrickIceBlast.b, 0.2F, 1.5F, 20);
                        }
                    }
                }
            }
            if (!field_70170_p.field_72995_K) {
                // The sound plays once per layer, at that layer's height rather than at the
                // entity's centre.
                field_70170_p.func_184148_a(null, field_70165_t, field_70163_u + currentY, field_70161_v, SoundHandler.ice, SoundCategory.BLOCKS, 2.0F, 1.0F);
            }
            currentY++;
        } else {
            Vector3 pos = new Vector3(0.0D, 0.0D, 0.0D);
            // After building, each call rescans the whole box, with the upper bound exclusive, and
            // refreezes any field_150355_j or field_150358_i found there.
            for (double y = -height / 2.0F; y < height / 2.0F; y++) {
                for (double l = -length / 2.0F; l < length / 2.0F; l++) {
                    for (double w = -width / 2.0F; w < width / 2.0F; w++) {
                        pos.x = field_70165_t + (l * MathHelper.func_76134_b(yaw)) + (w * MathHelper.func_76134_b(yawPerpendicular));
                        pos.y = field_70163_u + y;
                        pos.z = field_70161_v + (l * MathHelper.func_76126_a(yaw)) + (w * MathHelper.func_76126_a(yawPerpendicular));
                        if (!field_70170_p.field_72995_K && (field_70170_p.func_180495_p(pos.toBlockPos()).func_177230_c() == Blocks.field_150355_j ||
                                field_70170_p.func_180495_p(pos.toBlockPos()).func_177230_c() == Blocks.field_150358_i)) {
                            field_70170_p.func_175656_a(pos.toBlockPos(), Blocks.field_150432_aD.func_176223_P());
                        }
                    }
                }
            }
            counter++;
        }
    }

    @Override
    public void destroyWall() {
        float yaw = this.getYaw();
        float yawPerpendicular = this.getYawPerpendicular();
        float height = this.getHeight();
        float width = this.getWidth();
        float length = this.getLength();
        Vector3 pos = new Vector3(0.0D, 0.0D, 0.0D);
        // Unlike the build and refreeze loops, this upper bound is inclusive, so a layer at
        // +height/2 is also cleared: height 4 clears y = −2 to 2.
        for (double y = -height / 2.0F; y <= height / 2.0F; y++) {
            for (double l = -length / 2.0F; l < length / 2.0F; l++) {
                for (double w = -width / 2.0F; w < width / 2.0F; w++) {
                    pos.x = field_70165_t + (l * MathHelper.func_76134_b(yaw)) + (w * MathHelper.func_76134_b(yawPerpendicular));
                    pos.y = field_70163_u + y;
                    pos.z = field_70161_v + (l * MathHelper.func_76126_a(yaw)) + (w * MathHelper.func_76126_a(yawPerpendicular));
                    // Any field_150432_aD, field_150355_j or field_150358_i in the box becomes
                    // field_150350_a, whichever way it got there.
                    if (field_70170_p.func_180495_p(pos.toBlockPos()).func_177230_c() == Blocks.field_150432_aD ||
                            field_70170_p.func_180495_p(pos.toBlockPos()).func_177230_c() == Blocks.field_150355_j || field_70170_p.func_180495_p(pos.toBlockPos()).func_177230_c() == Blocks.field_150358_i) {
                        field_70170_p.func_175656_a(pos.toBlockPos(), Blocks.field_150350_a.func_176223_P());
                    }
                    if (field_70170_p.field_72995_K) {
                        for (int i = 0; i < 10; i++) {
                            Psi.proxy.sparkleFX(field_70170_p, pos.x + field_70146_Z.nextDouble() - 0.5,
                                    pos.y + field_70146_Z.nextDouble() - 0.5, pos.z + field_70146_Z.nextDouble() - 0.5,
                                    TrickIceBlast.r, TrickIceBlast.g, TrickIceBlast.b, 0.2F, 1.5F, 20);
                        }
                    }
                }
            }
        }
        // The break sound and super.destroyWall come only after the whole box has been cleared.
        if (!field_70170_p.field_72995_K) {
            this.func_184185_a(SoundEvents.field_187561_bM, 2.0F, 1.0F);
        }
        super.destroyWall();
    }
}
