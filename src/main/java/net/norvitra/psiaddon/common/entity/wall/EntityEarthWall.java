/*
 * Earth wall that raises earth-material blocks in its footprint one layer at a time, then on
 * destroyWall turns them into falling blocks. Building is paced by wall-clock time rather than
 * call count: updateTick returns at once until more than TIME_PER_BLOCK milliseconds have passed
 * since lastInterval. After that pause it lifts every column by one block, raises entities found
 * above the moved positions, and advances currentY. Once currentY reaches getHeight(), wallBuilt
 * stays true and later updateTick calls do nothing.
 */
package net.norvitra.psiaddon.common.entity.wall;

import java.util.List;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EntityFallingBlock;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.norvitra.psiaddon.common.entity.EntityElementalWall;
import net.norvitra.psiaddon.common.util.UBlock;

import vazkii.psi.api.internal.Vector3;

public class EntityEarthWall extends EntityElementalWall {
    /**
     * Milliseconds between two build steps. The check is strict, so a step happens only once the
     * gap exceeds 50.
     */
    public static final long TIME_PER_BLOCK = 50L;

    public EntityEarthWall(World worldIn) {
        super(worldIn);
    }

    public EntityEarthWall(World worldIn, double x, double y, double z, float yaw, float height, float width, float length, float maxLife, float power) {
        super(worldIn, x, y, z, yaw, height, width, length, maxLife, power);
    }

    private boolean wallBuilt = false;
    /**
     * Set when the object is created, so the first layer rises only after one full pause.
     */
    private long lastInterval = System.currentTimeMillis();
    /**
     * Number of layers raised so far. Building ends at the first timed step where this is at least
     * getHeight(): height 3 needs steps at 0, 1 and 2, and a fourth timed call to set wallBuilt.
     */
    private double currentY = 0.0D;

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
            if (currentY >= height) {
                wallBuilt = true;
                return;
            }
            // The box reaches one block above the finished top, so a mob already lifted onto the
            // rising wall is still found and lifted again.
            List<Entity> entityList = field_70170_p.func_72839_b(this, new AxisAlignedBB(field_70165_t - width - length, field_70163_u - height, field_70161_v - width - length,
                    field_70165_t + width + length, field_70163_u + height + 1.0F, field_70161_v + width + length));
            Vector3 pos = new Vector3(0.0D, 0.0D, 0.0D);
            // Layers run from currentY down to currentY − (height + 1), top first. For height 3
            // that is five layers, y = 0 to −4, so the upper block of a column is moved before the
            // block below it is tested against that just-changed spot.
            for (double y = 0; y >= -(height + 1.0F); y--) {
                pos.y = field_70163_u + currentY + y;
                // l and w step by 1 from −length/2 and −width/2 while below the half size, so
                // length 3 gives l = −1.5, −0.5 and 0.5.
                for (double l = -length / 2.0F; l < length / 2.0F; l++) {
                    for (double w = -width / 2.0F; w < width / 2.0F; w++) {
                        pos.x = field_70165_t + (l * MathHelper.func_76134_b(yaw)) + (w * MathHelper.func_76134_b(yawPerpendicular));
                        pos.z = field_70161_v + (l * MathHelper.func_76126_a(yaw)) + (w * MathHelper.func_76126_a(yawPerpendicular));
                        // An entity is moved up by 1.0, keeping its x and z, when its box grown by
                        // 0.25 holds the point one block above pos, where a lifted block lands.
                        // This check runs at every layer and grid point, so an entity matching
                        // several points is raised several times.
                        entityList.stream().filter(entity -> entity.func_174813_aQ().func_186662_g(0.25).func_72318_a(new Vec3d(pos.x, pos.y + 1.0, pos.z)))
                                .forEach(entity -> entity.func_70634_a(entity.field_70165_t, entity.field_70163_u + 1.0D, entity.field_70161_v));
                        if (!field_70170_p.field_72995_K) {
                            BlockPos blockPos = pos.toBlockPos();
                            BlockPos posUp = blockPos.func_177984_a();
                            // A block moves up only if it is one of UBlock.earthMaterials and the
                            // block above is not solid on its down face. The state at blockPos is
                            // copied to posUp before blockPos is cleared; reordering these three
                            // calls would lose the block.
                            if (UBlock.isMaterial(field_70170_p, blockPos, UBlock.earthMaterials) && !field_70170_p.func_180495_p(posUp).isSideSolid(field_70170_p, posUp, EnumFacing.DOWN) ) {
                                field_70170_p.func_175655_b(posUp, true);
                                field_70170_p.func_175656_a(posUp, field_70170_p.func_180495_p(blockPos));
                                field_70170_p.func_175698_g(blockPos);
                            }
                        }
                    }
                }
            }
            currentY++;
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
        // Layers go bottom first, from one below the entity's y to getHeight() above it. For
        // height 3, y = −4 to 0 puts pos.y at posY − 1 through posY + 3.
        for (double y = (-(height + 1.0F)); y <= 0.0D; y++) {
            pos.y = field_70163_u + height + y;
            for (double l = -length / 2.0F; l < length / 2.0F; l++) {
                for (double w = -width / 2.0F; w < width / 2.0F; w++) {
                    pos.x = field_70165_t + (l * MathHelper.func_76134_b(yaw)) + (w * MathHelper.func_76134_b(yawPerpendicular));
                    pos.z = field_70161_v + (l * MathHelper.func_76126_a(yaw)) + (w * MathHelper.func_76126_a(yawPerpendicular));
                    BlockPos blockPos = pos.toBlockPos();
                    // The state is read before func_175655_b runs, so the falling block carries
                    // the block as it was, not whatever replaces it.
                    IBlockState blockState = field_70170_p.func_180495_p(blockPos);
                    if (UBlock.isMaterial(field_70170_p, blockPos, UBlock.earthMaterials) && !field_70170_p.field_72995_K) {
                        field_70170_p.func_175655_b(blockPos, false);
                        EntityFallingBlock fallingBlock = new EntityFallingBlock(field_70170_p, blockPos.func_177958_n() + 0.5D, blockPos.func_177956_o() + 0.5D,
                                blockPos.func_177952_p() + 0.5D, blockState);
                        fallingBlock.field_145812_b = 1;
                        field_70170_p.func_72838_d(fallingBlock);
                    }
                }
            }
        }
        // The superclass destroyWall runs only after every block in the footprint has been
        // handled.
        super.destroyWall();
    }
}
