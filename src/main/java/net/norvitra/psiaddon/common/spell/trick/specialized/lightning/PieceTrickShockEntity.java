/*
 * Applies a lingering shock to a living entity through a repeating task that runs every 1000 for
 * the given duration. A run does nothing once the target is dead. On the server side it deals 1
 * point of lightning damage and plays the electricity sound. On the client side it draws four
 * small bent sparks of particles around the target's mid-height.
 */
package net.norvitra.psiaddon.common.spell.trick.specialized.lightning;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.Vec3d;
import net.norvitra.psiaddon.common.handler.SoundHandler;
import net.norvitra.psiaddon.common.spell.trick.common.elementalblast.TrickLightningBlast;
import net.norvitra.psiaddon.common.util.UMath;
import net.norvitra.psiaddon.common.util.Updater;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.common.Psi;

public class PieceTrickShockEntity {

    public static void addLightningEffects(EntityLivingBase targetVal, long time) {
        Updater.addRepeatingTask(time, 1000, () -> {
            if (targetVal.func_70089_S()) {
                if (!targetVal.field_70170_p.field_72995_K) {
                    targetVal.func_70097_a(DamageSource.field_180137_b, 1F);
                    targetVal.func_184185_a(SoundHandler.electricity, 5F, 1.5F);
                } else {
                    for (int i = 0; i < 4; i++) {
                        Vec3d center = targetVal.func_174791_d().func_72441_c(0, targetVal.func_70047_e() / 2, 0);
                        Vector3 startPointOffset = new Vector3(center).add(UMath.rand.nextDouble() - 0.5, UMath.rand.nextDouble() - 0.5, UMath.rand.nextDouble() - 0.5);
                        Vector3 motion = new Vector3(UMath.rand.nextDouble() - 0.5, UMath.rand.nextDouble() - 0.5, UMath.rand.nextDouble() - 0.5).normalize();
                        double length = 0.25D;
                        // Each spark has two segments: particles every 0.0625 along a 0.25 path,
                        // then a bend at 0.125 into a shorter 0.125 path. That gives 5 particles
                        // per spark: at 0, 0.0625 and 0.125, then at 0.0625 and 0.125 along the
                        // new direction.
                        for (double l = 0D; l <= length; l += 0.0625D) {
                            Vector3 particlePosition = startPointOffset.copy().add(motion.copy().multiply(l));
                            Psi.proxy.sparkleFX(targetVal.func_130014_f_(),
                                    particlePosition.x, particlePosition.y, particlePosition.z,
                                    TrickLightningBlast.r, TrickLightningBlast.g, TrickLightningBlast.b, 0.0F, 0.5F, 12);

                            // Exact double equality holds because steps of 0.0625 are exact binary
                            // fractions. The length test allows only one bend, since the second
                            // segment also reaches 0.125.
                            if (l == 0.125 && length == 0.25) {
                                Vector3 endPoint = startPointOffset.copy().add(motion.copy().multiply(0.5D));
                                double randVelRed = 0.5D;
                                Vector3 randVelocity = new Vector3(UMath.rand.nextDouble() - randVelRed, UMath.rand.nextDouble() - randVelRed, UMath.rand.nextDouble() - randVelRed);
                                // The end point is aimed half a block along the old direction,
                                // then moved by up to 0.5 on each axis, so the bend takes a random
                                // angle.
                                endPoint = endPoint.add(randVelocity);
                                startPointOffset = particlePosition.copy();
                                motion = endPoint.subtract(startPointOffset).normalize();
                                // The loop's increment follows this reset, so the new segment
                                // starts at 0.0625 instead of drawing the bend point again.
                                l = 0D;
                                length = 0.125D;
                            }
                        }
                    }
                }
            }
        });
    }
}
