/*
 * An elemental projectile that carries a single water block with it. Where field_72995_K is false
 * and it is alive, it clears the block from its previous cell once it has moved. It then places
 * water in an air cell and registers that cell through UWater.addPreventUpdateBlocks. lastPos is
 * the only record of the placed cell and is shared by the update and hit handlers. A hit
 * unregisters and clears that water, then damages and pushes the struck entity.
 */
package net.norvitra.psiaddon.common.entity.projectile;

import net.minecraft.block.material.Material;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.init.Blocks;
import net.minecraft.init.SoundEvents;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.norvitra.psiaddon.PsiAddons;
import net.norvitra.psiaddon.common.entity.EntityElementalProjectile;
import net.norvitra.psiaddon.common.handler.eventhandler.EventHandlerPreventWaterUpdate;
import net.norvitra.psiaddon.common.spell.trick.specialized.water.UWater;

public class EntityWaterProjectile extends EntityElementalProjectile {
    public EntityWaterProjectile(World worldIn) {
        super(worldIn);
    }

    public EntityWaterProjectile(World worldIn, double x, double y, double z, Vec3d direction, float power, EntityLivingBase thrower) {
        // Passes 1.8F as the superclass's extra float argument.
        super(worldIn, x, y, z, direction, power , 1.8F, thrower);
    }

    /**
     * The cell holding the water block this projectile placed, or null when it has none. It is set
     * only after a successful placement.
     */
    private BlockPos lastPos;

    @Override
    public boolean func_70090_H() {
        // Returns a constant false in place of the inherited check.
        return false;
    }

    @Override
    protected float func_70185_h() {
        // Returns 0.02F here, while the ice spike and psionic bullet return 0.
        return 0.02F;
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        // Once an impact has ended the projectile no more water is placed.
        if (!field_70170_p.field_72995_K && !field_70128_L) {
            // Only a change of block cell triggers cleanup. Moving from (0, 64, 0) to (1, 64, 0)
            // unregisters and clears (0, 64, 0), while movement inside one cell leaves it alone.
            if (lastPos != null && !lastPos.equals(func_180425_c())) {
                EventHandlerPreventWaterUpdate.removeBlock(field_70170_p, lastPos);
                // Only a block at that cell that is still water is removed.
                if (field_70170_p.func_180495_p(lastPos).func_185904_a() == Material.field_151586_h) {
                    field_70170_p.func_175698_g(lastPos);
                }
                lastPos = null;
            }

            // If the new cell is not air, lastPos stays null and placement is retried on later
            // updates until an air cell is reached.
            if (lastPos == null)
            {
                BlockPos pos = func_180425_c();
                // Water goes only into air, and only such a cell is registered for update blocking
                // and taken as its own, so water already in the world is left alone.
                if (field_70170_p.func_180495_p(pos).func_185904_a() == Material.field_151579_a) {
                    field_70170_p.func_175656_a(pos, Blocks.field_150358_i.func_176223_P());
                    UWater.addPreventUpdateBlocks(field_70170_p, pos);
                    lastPos = pos;
                }
            }

        }

        // The random draws run on both sides, but particles appear only where field_72995_K is
        // set. Each of the 15 points gets one splash with age 60 and one drop with age 4.
        for (int i = 0; i < 15; i++) {
            double x = field_70165_t + 0.6 * (field_70146_Z.nextDouble() - 0.5);
            double y = field_70163_u + 0.6 * (field_70146_Z.nextDouble() - 0.5);
            double z = field_70161_v + 0.6 * (field_70146_Z.nextDouble() - 0.5);
            if (field_70170_p.field_72995_K)
            {
                PsiAddons.proxy.spawnParticleWithAge(EnumParticleTypes.WATER_SPLASH, x, y, z, field_70159_w * 0.1, field_70181_x * 0.1, field_70179_y * 0.1, 60);
                PsiAddons.proxy.spawnParticleWithAge(EnumParticleTypes.WATER_DROP, x, y, z, field_70159_w * 0.1, field_70181_x * 0.1, field_70179_y * 0.1, 4);
            }
        }
    }

    @Override
    protected void func_70184_a(RayTraceResult result) {
        // Hits on the caster are ignored. If getCaster() returns null, a hit with no entity also
        // returns here.
        if (result.field_72308_g == getCaster())
            return;

        if (!field_70170_p.field_72995_K) {
            // Unregistering happens only when a water block was placed. The current cell is
            // unregistered too, in case it differs from lastPos.
            if (lastPos != null) {
                EventHandlerPreventWaterUpdate.removeBlock(field_70170_p, lastPos);
                EventHandlerPreventWaterUpdate.removeBlock(field_70170_p, func_180425_c()); // just in case
            }

            // On any hit after it has placed water, water is cleared at the last cell, the current
            // cell and, on a block hit, the struck block; null entries are skipped.
            for (BlockPos pos : new BlockPos[] { lastPos, func_180425_c(), result.field_72313_a == RayTraceResult.Type.BLOCK ? result.func_178782_a() : null }) {
                // The lastPos test means nothing is cleared when no water was placed, even if the
                // struck block is water.
                if (lastPos != null && pos != null && field_70170_p.func_180495_p(pos).func_185904_a() == Material.field_151586_h) {
                    field_70170_p.func_175698_g(pos);
                }
            }

            func_184185_a(SoundEvents.field_187806_ee, 0.75F, 0.75F);
        }

        // Superclass hit handling and the damage below run on both sides.
        super.func_70184_a(result);
        if (result.field_72308_g != null) {
            float power = getPower();
            // Damage equals power, so power 4 deals 4.
            result.field_72308_g.func_70097_a(DamageSource.field_76377_j, power);
            // Knockback uses the unit motion direction. Power 4 moving along +x pushes by (1,
            // 0.25, 0); the 0.25 upward is added whatever the power.
            Vec3d vel = new Vec3d(field_70159_w, field_70181_x, field_70179_y).func_72432_b();
            result.field_72308_g.func_70024_g(
                    vel.field_72450_a * power * 0.25,
                    vel.field_72448_b * power * 0.25 + 0.25,
                    vel.field_72449_c * power * 0.25
            );

        }
    }

}
