/*
 * Lightning wall that, every fifth updateTick call, fills the wall's box with bolts from
 * PieceTrickLightningBolt.spawnLightningBolt. Horizontal bolts join the two ends of the length
 * axis, and vertical bolts join the top and bottom. Each bolt gets 1.5 × getPower() and (long)
 * (getPower() × 500) as arguments, so power 2 passes 3.0 and 1000. The electricity sound plays
 * every eighth call, off the same counter.
 */
package net.norvitra.psiaddon.common.entity.wall;

import net.minecraft.util.math.MathHelper;
import net.minecraft.world.World;
import net.norvitra.psiaddon.common.entity.EntityElementalWall;
import net.norvitra.psiaddon.common.handler.SoundHandler;
import net.norvitra.psiaddon.common.spell.trick.specialized.lightning.PieceTrickLightningBolt;

import vazkii.psi.api.internal.Vector3;

public class EntityLightningWall extends EntityElementalWall {
    public EntityLightningWall(World worldIn) {
        super(worldIn);
    }

    public EntityLightningWall(World worldIn, double x, double y, double z, float yaw, float height, float width, float length, float maxLife, float power) {
        super(worldIn, x, y, z, yaw, height, width, length, maxLife, power);
    }
    private int counter = 0;

    @Override
    public void updateTick() {
        if (counter % 5 == 0) {
            float yaw = this.getYaw();
            float yawPerpendicular = this.getYawPerpendicular();
            float height = this.getHeight();
            float width = this.getWidth();
            float length = this.getLength();
            Vector3 pos = new Vector3(0.0D, 0.0D, 0.0D);
            Vector3 pos2 = new Vector3(0.0D, 0.0D, 0.0D);
            // For each w step of 0.5 across the width, the y loop spawns one horizontal bolt per
            // 0.5 of height and the l loop one vertical bolt per 0.5 of length. Width 1, height 2
            // and length 2 give 3 × (5 + 5) = 30 bolts per firing.
            for (double w = -width / 2.0F; w <= width / 2.0F; w += 0.5D) {
                for (double y = -height / 2.0F; y <= height / 2.0F; y += 0.5D) {
                    // pos and pos2 sit at +length/2 and −length/2 along yaw, at the same w and y,
                    // so each bolt spans the full length.
                    pos.x = field_70165_t + ((length * MathHelper.func_76134_b(yaw) / 2.0F)) + (w * MathHelper.func_76134_b(yawPerpendicular));
                    pos.y = field_70163_u + y;
                    pos.z = field_70161_v + ((length * MathHelper.func_76126_a(yaw) / 2.0F)) + (w * MathHelper.func_76126_a(yawPerpendicular));
                    pos2.x = field_70165_t - ((length * MathHelper.func_76134_b(yaw) / 2.0F)) + (w * MathHelper.func_76134_b(yawPerpendicular));
                    pos2.y = field_70163_u + y;
                    pos2.z = field_70161_v - ((length * MathHelper.func_76126_a(yaw) / 2.0F)) + (w * MathHelper.func_76126_a(yawPerpendicular));
                    System.out.println("Horizontal: Pos1: " + pos + " Pos2: " + pos2);
                    PieceTrickLightningBolt.spawnLightningBolt(field_70170_p, null, pos.x, pos.y, pos.z, pos2.x, pos2.y, pos2.z, 1.5D * getPower(), (long) (getPower() * 500), true, 4, 8.0D, true);
                }
                for (double l = -length / 2.0F; l <= length / 2.0F; l += 0.5) {
                    pos.x = field_70165_t + (l * MathHelper.func_76134_b(yaw)) + (w * MathHelper.func_76134_b(yawPerpendicular));
                    // Vertical bolts run from +height/2 down to −height/2 at each point of the
                    // wall's footprint.
                    pos.y = field_70163_u + height / 2.0F;
                    pos.z = field_70161_v + (l * MathHelper.func_76126_a(yaw)) + (w * MathHelper.func_76126_a(yawPerpendicular));
                    pos2.x = pos.x;
                    pos2.y = field_70163_u - height / 2.0F;
                    pos2.z = pos.z;
                    System.out.println("Vertical: Pos1: " + pos + " Pos2: " + pos2);
                    PieceTrickLightningBolt.spawnLightningBolt(field_70170_p, null, pos.x, pos.y, pos.z, pos2.x, pos2.y, pos2.z, 1.5D * getPower(), (long) (getPower() * 500), true, 4, 8.0D, true);
                }
            }
        }
        // Both cycles use the same counter, so bolts and sound coincide at counter 0, 40, 80 and
        // so on.
        if (counter % 8 == 0) {
            this.func_184185_a(SoundHandler.electricity, 5.0F, 1.5F);
        }
        counter++;
    }
}
