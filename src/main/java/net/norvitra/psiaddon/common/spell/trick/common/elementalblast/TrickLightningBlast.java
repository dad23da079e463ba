/*
 * Fires a lightning blast as several rays from a start position, the clamped size setting both the
 * hit box and how long the rays are. Living entities in a box around the beam are gathered once.
 * Each ray from getDirectionVectors is then stepped in 0.25 increments, damaging whatever it
 * touches. A ray stops at a block or at the first sample that hits something, and each entity is
 * hit at most once per blast. On the client each ray also draws a jagged particle bolt through
 * spawnSpike, which recurses to add branches and uses the shared r, g, b colour.
 */
package net.norvitra.psiaddon.common.spell.trick.common.elementalblast;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.monster.EntityCreeper;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.norvitra.psiaddon.common.spell.trick.specialized.PieceTrickSpecializedBlast;
import net.norvitra.psiaddon.common.spell.trick.specialized.lightning.PieceTrickShockEntity;
import net.norvitra.psiaddon.common.util.UMath;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.common.Psi;

public class TrickLightningBlast extends TrickElementalBlast {

    /**
     * Particle colour channels in the 0..1 range, read by spawnSpike for every sparkle.
     */
    public static float r = 185.0F / 255.0F;
    public static float g = 170.0F / 255.0F;
    public static float b = 1.0F;

    @Override
    public void doBlast(World world, EntityPlayer caster, double damageMultiplier, double length, double diameter, Vector3 directionVector, Vector3 position) {

        // Diameter is clamped to 1..10 and length to 1..MAX_DISTANCE, so a diameter of 0.5 becomes
        // 1 with radius 0.5.
        diameter = Math.min(Math.max(diameter, 1), 10);
        double radius = diameter / 2;
        length = Math.min(Math.max(length, 1), PieceTrickSpecializedBlast.MAX_DISTANCE);

        Vector3 diff = directionVector.copy().multiply(length);

        // The box spans the start and end points, padded by the radius on each side; position x 0,
        // diff x 8 and diameter 4 give xMin -2 and xMax 10.
        double xMin = Math.min(position.x, position.x + diff.x) - (diameter / 2);
        double xMax = Math.max(position.x, position.x + diff.x) + (diameter / 2);

        double yMin = Math.min(position.y, position.y + diff.y) - (diameter / 2);
        double yMax = Math.max(position.y, position.y + diff.y) + (diameter / 2);

        double zMin = Math.min(position.z, position.z + diff.z) - (diameter / 2);
        double zMax = Math.max(position.z, position.z + diff.z) + (diameter / 2);

        List<EntityLivingBase> entities = world.func_72872_a(EntityLivingBase.class, new AxisAlignedBB(xMin, yMin, zMin, xMax, yMax, zMax));
        // Removing the caster here means no ray can ever damage them.
        entities.remove(caster);
        List<Vector3> directionList = getDirectionVectors(directionVector.copy(), radius, length);

        for (Vector3 direction : directionList) {
            // Particles are drawn only on the client, with a 0.125 step and up to 2 levels of
            // branching.
            if (world.field_72995_K) {

                Vector3 perp = direction.copy().perpendicular();
                Vector3 perpRotated = perp.copy().rotate(Math.PI/2, direction);

                spawnSpike(world, position, direction, perp, perpRotated, length, 0.125, true, 0, 2);

            }
            // Samples run from 0 to length inclusive, so a length of 2 gives 9 samples.
            for (double l = 0; l <= length; l += 0.25) {
                Vector3 samplePosition = position.copy().add(direction.copy().multiply(l));
                BlockPos blockPos = new BlockPos(samplePosition.x, samplePosition.y, samplePosition.z);

                if (world.func_180495_p(blockPos).func_185913_b())
                    break;

                List<EntityLivingBase> damagedEntities = new ArrayList<>();

                for (EntityLivingBase entity : entities) {
                    // An entity counts as hit when the sample point lies inside its bounding box
                    // grown by 0.25 on every side.
                    if (entity.func_174813_aQ().func_186662_g(0.25).func_72318_a(samplePosition.toVec3D())) {
                        // The distance passed on is measured from the blast origin to the entity,
                        // not from the sample point.
                        damageEntity(entity, damageMultiplier, direction, entity.func_70011_f(position.x, position.y, position.z));
                        damagedEntities.add(entity);
                    }
                }

                // Hit entities leave the shared list, so later samples and later rays skip them.
                entities.removeAll(damagedEntities);

                // A ray ends at the first sample that hits anything, so it does not pass through a
                // target.
                if (!damagedEntities.isEmpty()) {
                    break;
                }

            }
        }
    }



    /**
     * Non-creepers take 4 times the multiplier, with no distance falloff, and get lightning
     * effects with the multiplier times 1000 as their length; a multiplier of 1.5 gives 6 damage
     * and 1500.
     */
    @Override
    public void damageEntity(EntityLivingBase target, double damageMultiplier, Vector3 direction, double distance) {
        // Creepers take no damage; they are given a null attack target and have their fire put out
        // instead.
        if (target instanceof EntityCreeper) {
            target.func_70077_a(null);
            target.func_70066_B();
            return;
        }
        target.func_70097_a(DamageSource.field_180137_b, (float) (4.0 * damageMultiplier));
        PieceTrickShockEntity.addLightningEffects(target, (long) (damageMultiplier * 1000));
    }

    /**
     * Left empty because the visuals come from spawnSpike in doBlast.
     */
    @Override
    public void spawnParticle(World world, double x, double y, double z, Vector3 direction) {

    }

    /**
     * Walks from position along direction, placing a sparkle every offset and returning at the
     * first block that passes the state check. Every 8th step, starting with the first, it re-aims
     * toward the end point, jittered by up to 1.5 along both perpendiculars, and restarts from the
     * current point with the remaining length; this produces the zigzag. Branches recurse with the
     * remaining length until maxRecursions.
     */
    public static void spawnSpike(World world, Vector3 position, Vector3 direction, Vector3 perp, Vector3 perpRotated, double length, double offset, boolean spawnSpikes, int recursions, int maxRecursions) {
        if (!world.field_72995_K)
            return;

        Vector3 finalPosition = position.copy().add(direction.copy().multiply(length));

        int counter = 0;

        for (double l = 0; l < length; l += offset) {
            Vector3 particlePosition = position.copy().add(direction.copy().multiply(l));
            BlockPos blockPos = new BlockPos(particlePosition.x, particlePosition.y, particlePosition.z);

            if (world.func_180495_p(blockPos).func_185913_b())
                return;

            Psi.proxy.sparkleFX(world, particlePosition.x, particlePosition.y, particlePosition.z, r, g, b, 0F, 0F, 0F, 0.5F, 4);

            if (spawnSpikes && recursions < maxRecursions) {
                // nextInt() can be negative, but a remainder of 0 still happens for about one call
                // in five.
                if (UMath.rand.nextInt() % 5 == 0) {
                    double x = 0.5 * (UMath.rand.nextDouble() - 0.5);
                    // x lies in [-0.25, 0.25) and y has magnitude 0.25 minus |x|, so x of 0.1
                    // gives |y| of 0.15, keeping the branch tilt bounded.
                    double y = (Math.signum(UMath.rand.nextDouble() - 0.5) * (Math.abs(x) - 0.25));

                    Vector3 newDirection = direction.copy().add(perp.multiply(x)).add(perpRotated.multiply(y)).normalize();
                    Vector3 newPerp = newDirection.copy().perpendicular().normalize();
                    Vector3 newPerpRotated = newPerp.copy().rotate(Math.PI / 2, direction);

                    spawnSpike(world, particlePosition.copy(), newDirection, newPerp, newPerpRotated, length - l, offset, true, recursions + 1, maxRecursions);
                }
            }

            if (counter++ % 8 == 0) {
                Vector3 newEndPosition = finalPosition.copy().add(perp.copy().multiply(3 * (UMath.rand.nextDouble() - 0.5))).add(perpRotated.copy().multiply(3 * (UMath.rand.nextDouble() - 0.5)));
                // The new direction points from the current segment start to the jittered end
                // point.
                direction = newEndPosition.subtract(position).normalize();
                position = particlePosition.copy();
                // Shortening length by the distance covered keeps the bolt's total reach near the
                // original length after each restart.
                length -= l;
                l = 0;
            }
        }
    }
}
