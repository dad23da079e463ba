/*
 * Casts a lightning bolt in a single call instead of spawning a projectile. spawnEntity aims a
 * 32-block path from just above the spawn point, passes it to spawnLightningBolt, sends a packet
 * to players within 128, plays a sound and returns null. spawnLightningBolt walks the path in
 * 0.125 steps, bending towards random points near the end every spiralDensity steps. It stops at
 * the first entity hit or at a solid block face.
 */
package net.norvitra.psiaddon.common.spell.trick.specialized.lightning;

import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.monster.EntityCreeper;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.SoundEvents;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.norvitra.psiaddon.common.entity.EntityElementalProjectile;
import net.norvitra.psiaddon.common.lib.LibSpecializations;
import net.norvitra.psiaddon.common.network.Tricks.MessageTrickLightningBolt;
import net.norvitra.psiaddon.common.spell.trick.common.elementalblast.TrickLightningBlast;
import net.norvitra.psiaddon.common.spell.trick.specialized.PieceTrickSpecializedProjectile;
import net.norvitra.psiaddon.common.util.UMath;
import net.norvitra.psiaddon.common.util.UNetwork;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.common.Psi;

public class PieceTrickLightningBolt extends PieceTrickSpecializedProjectile {
    public PieceTrickLightningBolt(Spell spell) {
        super(spell, LibSpecializations.COST_LIGHTNING, LibSpecializations.ITEM_LIGHTNING);
    }

    @Override
    public EntityElementalProjectile spawnEntity(World world, double x, double y, double z, float power, Vector3 direction, SpellContext context) {
        // The start is raised by 0.1 before the end point is built, so both the local bolt and the
        // packet use the raised start.
        y += 0.1;
        Vector3 pointEnd = new Vector3(x, y, z).add(direction.normalize().multiply(32));
        // Damage is four times the power and the shock time is 500 times it, so power 2 gives 8
        // damage and 1000. The spiral density is 16, the radius 8, and world collision stays on.
        spawnLightningBolt(world, context.caster, x, y, z, pointEnd.x, pointEnd.y, pointEnd.z, power * 4, (long) (power * 500), true, 16, 8, false);
        // Sent only when the caster's world has field_72995_K unset. The packet repeats the start,
        // the end, the raw power and the caster.
        if (!context.caster.field_70170_p.field_72995_K) {
            UNetwork.sendPacketToPlayers(context.caster.field_70170_p, new Vector3(x, y, z), 128D, new MessageTrickLightningBolt(x, y, z, pointEnd.x, pointEnd.y, pointEnd.z, power, context.caster));
        }
        world.func_184148_a(null, x, y, z, SoundEvents.field_187752_dd, SoundCategory.BLOCKS, power * 2, 1);
        // A bolt has no entity, so callers always get null here.
        return null;
    }

    /**
     * Draws and applies a bolt from (x1, y1, z1) towards (x2, y2, z2) in one call, ending early
     * when it touches an entity or a solid face.
     */
    public static void spawnLightningBolt(World world, EntityPlayer caster, double x1, double y1, double z1, double x2, double y2, double z2, double damage, long lightningEffectTime, boolean doDamage, int spiralDensity, double spiralRadius, boolean ignoreWorldCollision) {
        Vector3 originPoint = new Vector3(x1, y1, z1);
        Vector3 endPoint = new Vector3(x2, y2, z2);
        Vector3 direction = endPoint.copy().subtract(originPoint).normalize();
        Vector3 perpOne = direction.copy().perpendicular().normalize();
        Vector3 perpTwo = perpOne.copy().rotate(Math.PI * 0.5, direction);
        // length starts as the full straight distance and is reduced each time the bolt restarts
        // from a bend point.
        double length = endPoint.copy().subtract(originPoint).mag();

        // The entities are collected in a cube of half-size length around the start; when doDamage
        // is false the list is null and no entity is ever hit.
        List<Entity> entities = doDamage ? world.func_175674_a(caster, new AxisAlignedBB(x1 - length, y1 - length, z1 - length, x1 + length, y1 + length, z1 + length), EntityLivingBase.class::isInstance) : null;

        int i = 0;
        // This is the step at which the last straight segment begins. For a 32-long bolt with
        // density 16 it is 256 - 16 = 240, about 30 blocks in.
        int finalSegmentStep = (int) (length/0.125 - spiralDensity);
        // l is the distance along the current segment; each bend resets it to 0 and makes
        // pointBase the new origin. i counts steps over the whole bolt.
        for (double l = 0; l <= length; l += 0.125) {
            i++;
            Vector3 pointBase = originPoint.copy().add(direction.copy().multiply(l));

            // This check runs before the bend test, so at step 240, which is also a multiple of
            // 16, the straight-to-end branch wins. It fires only when i equals the value exactly.
            if (i == finalSegmentStep) {
                // last segment heads straight for the end point
                originPoint = pointBase.copy();
                direction = endPoint.copy().subtract(originPoint).normalize();
                length -= l;
                l = 0;
            } else if (i % spiralDensity == 0) {
                // bend the bolt towards a randomly offset end point
                originPoint = pointBase.copy();

                // The new target is the end point shifted along both perpendicular axes by up to
                // half of spiralRadius either way; for radius 8, that is within 4.
                direction = endPoint.copy()
                        .add(perpOne.copy().multiply(spiralRadius * (UMath.rand.nextDouble() - 0.5)))
                        .add(perpTwo.copy().multiply(spiralRadius * (UMath.rand.nextDouble() - 0.5)))
                        .subtract(originPoint).normalize();

                // Subtracting the distance already covered keeps the loop bound close to the
                // distance still left to the end.
                length -= l;
                l = 0;
            }

            // Sparkles are spawned only when field_72995_K is set, using the colour from
            // TrickLightningBlast's r, g and b.
            if (world.field_72995_K) {
                Psi.proxy.sparkleFX(world, pointBase.x, pointBase.y, pointBase.z, TrickLightningBlast.r, TrickLightningBlast.g, TrickLightningBlast.b, 0, 0, 0, 0.75f, 4);
            }

            if (doDamage) {
                for (Entity entity : entities) {
                    // An entity is hit when its bounding box, grown by 0.25, contains the current
                    // point. The first such entity ends the whole method through return.
                    if (entity.func_174813_aQ().func_186662_g(0.25).func_72318_a(pointBase.toVec3D())) {
                        // Damage is applied only while field_72995_K is unset. Creepers then skip
                        // both the damage and the shock effect and end the bolt at once.
                        if (!world.field_72995_K) {
                            if (entity instanceof EntityCreeper) {
                                entity.func_70077_a(null);
                                entity.func_70066_B();
                                return;
                            }

                            entity.func_70097_a(DamageSource.field_180137_b, (float) damage);
                        }
                        // The shock effect is applied whatever field_72995_K holds, unlike the
                        // damage above.
                        PieceTrickShockEntity.addLightningEffects((EntityLivingBase) entity, lightningEffectTime);
                        return;
                    }
                }
            }

            if (!ignoreWorldCollision) {
                BlockPos pos = new BlockPos(pointBase.toVec3D());
                // The bolt stops at the first block that isSideSolid reports as solid on the face
                // picked from the current direction.
                if (world.func_180495_p(pos).isSideSolid(world, pos, EnumFacing.func_176737_a((float) direction.x, (float) direction.y, (float) direction.z)))
                    return;
            }
        }
    }
}
