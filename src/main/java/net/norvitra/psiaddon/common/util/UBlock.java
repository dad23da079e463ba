/*
 * Block queries built on material checks. isMaterial compares the material at one position against
 * a list of materials. The two searches use it to find the nearest matching block in a cube, or
 * the first match along six axis rays. findSolidBlockOnSide walks against a facing until it finds
 * a solid face. The material arrays are public and mutable, and are passed as varargs.
 */
package net.norvitra.psiaddon.common.util;

import net.minecraft.block.material.Material;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.world.World;

import org.apache.commons.lang3.tuple.Pair;

import vazkii.psi.api.internal.Vector3;

public class UBlock{

    public static Material[] earthMaterials = new Material[] {Material.field_151576_e, Material.field_151577_b, Material.field_151578_c, Material.field_151595_p};
    public static Material[] plantMaterials = new Material[] {Material.field_151582_l, Material.field_151585_k};
    public static Material[] waterSourcePlantMaterials = new Material[] {Material.field_151582_l, Material.field_151585_k, Material.field_151584_j, Material.field_151570_A};
    public static Material[] flammableMaterials = new Material[] {Material.field_151582_l, Material.field_151585_k, Material.field_151584_j, Material.field_151575_d, Material.field_151570_A};
    public static Material[] waterSourceMaterials = new Material[] {Material.field_151582_l, Material.field_151586_h, Material.field_151570_A, Material.field_151584_j, Material.field_151585_k, Material.field_151597_y, Material.field_151596_z, Material.field_151588_w, Material.field_151598_x};

    /**
     * Reads the block state once per candidate. An empty materials list always gives false.
     */
    public static boolean isMaterial(World world, BlockPos pos, Material... materials) {
        for(Material material : materials) {
            if(world.func_180495_p(pos).func_185904_a() == material)
                return true;
        }

        return false;
    }

    /**
     * The range is made non-negative and capped at 5, so at most an 11×11×11 cube (1331 blocks) is
     * scanned. If the start already matches, a copy of it is returned. Otherwise the match with
     * the smallest offset length wins, ties keep the first one found in x, y, z loop order, and
     * null means no match.
     */
    public static Vector3 getClosestBlockOfMaterial(World world, Vector3 position, int range, Material... materials) {
        range = Math.abs(range);
        range = Math.min(range, 5);
        position = position.copy();

        if(isMaterial(world, position.toBlockPos(), materials))
            return position;

        Vector3 pos = new Vector3(0D, 0D, 0D);
        Vector3 shortest = null;
        // The start value of 100 exceeds the largest possible offset length, √75 ≈ 8.66, so the
        // first match always replaces it.
        double distance = 100;

        for(int x = -range; x <= range; x++) {
            for(int y = -range; y <= range; y++) {
                for(int z = -range; z <= range; z++) {
                    pos.x = position.x + x;
                    pos.y = position.y + y;
                    pos.z = position.z + z;

                    // The BlockPos constructor floors the double coordinates, so fractional
                    // positions map to the block that contains them.
                    BlockPos blockPos = new BlockPos(pos.x, pos.y, pos.z);
                    if(isMaterial(world, blockPos, materials)) {
                        double d = MathHelper.func_76129_c(x*x + y*y + z*z);
                        if(d < distance) {
                            // pos is reused on every iteration, so the winner must be copied.
                            shortest = pos.copy();
                            distance = d;
                        }
                    }
                }
            }
        }

        return shortest;
    }

    /**
     * Returns the first position, starting at the given one, whose block one step back against the
     * facing vector is solid on that facing. Each step moves further the same way. If the facing's
     * vector is (0,1,0), it checks the block below, then keeps moving down. Null is returned after
     * loopTimes steps, and a loopTimes of zero or less checks only the start.
     */
    public static Vector3 findSolidBlockOnSide(World world, Vector3 position, EnumFacing enumFacing, int loopTimes) {
        int dX = enumFacing.func_176730_m().func_177958_n();
        int dY = enumFacing.func_176730_m().func_177956_o();
        int dZ = enumFacing.func_176730_m().func_177952_p();

        position = position.copy();

        if(world.isSideSolid(new BlockPos(position.x - dX, position.y - dY, position.z - dZ), enumFacing))
            return position;

        for (int i = 0; i < loopTimes; i++) {
            // One block per step, so after 4 steps the position has moved 4 blocks.
            position.add(-dX, -dY, -dZ);
            if(world.isSideSolid(new BlockPos(position.x - dX, position.y - dY, position.z - dZ), enumFacing))
                return position;
        }

        return null;
    }

    /**
     * Returns the start and a zero vector if the start matches. Otherwise it probes distances 1 to
     * 3 along all six facings, nearer rings first. It returns the first match and its unit
     * direction, or a pair of nulls.
     */
    public static Pair<Vector3, Vector3> getBlockSideOfMaterial(World world, Vector3 position, Material... materials) {
        position = position.copy();

        if(isMaterial(world,  new BlockPos(position.toVec3D()), materials))
            return Pair.of(position, new Vector3(0,0,0));

        Vector3 facingVec = new Vector3(0D, 0D, 0D);
        Vector3 pos = new Vector3(0D, 0D, 0D);
        for(int i = 1; i <= 3; i++) {
            for (EnumFacing facing : EnumFacing.values()) {
                facingVec.x = facing.func_176730_m().func_177958_n() * i;
                facingVec.y = facing.func_176730_m().func_177956_o() * i;
                facingVec.z = facing.func_176730_m().func_177952_p() * i;

                pos.x = position.x + facingVec.x;
                pos.y = position.y + facingVec.y;
                pos.z = position.z + facingVec.z;

                BlockPos blockPos = new BlockPos(pos.x, pos.y, pos.z);

                if (isMaterial(world, blockPos, materials))
                    return Pair.of(pos, facingVec.normalize());
            }
        }

        return Pair.of(null, null);
    }
}
