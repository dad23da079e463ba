/*
 * Entity lookups in an axis-aligned cube of half-width radius around a point. Both methods build
 * the same box and pass excluding through to world.func_72839_b.
 */
package net.norvitra.psiaddon.common.util;

import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.world.World;

import vazkii.psi.api.internal.Vector3;

public class UEntity{
    public static List<Entity> getAffectedEntitiesInRadius(World world, Vector3 focalPoint, double radius, Entity excluding) {
        return world.func_72839_b(excluding, new AxisAlignedBB(focalPoint.x - radius, focalPoint.y - radius, focalPoint.z - radius, focalPoint.x + radius, focalPoint.y + radius, focalPoint.z + radius));
    }

    /**
     * Its query is identical to getAffectedEntitiesInRadius, with no separate ground test.
     */
    public static List<Entity> getAffectedEntitiesOnGround(World world, Vector3 focalPoint, double radius, Entity excluding) {
        return world.func_72839_b(excluding, new AxisAlignedBB(focalPoint.x - radius, focalPoint.y - radius, focalPoint.z - radius, focalPoint.x + radius, focalPoint.y + radius, focalPoint.z + radius));
    }
}
