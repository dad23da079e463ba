/*
 * Sends ice spikes radiating from a focal point, growing them over a timed Updater2 task that
 * hurts and freezes living entities they reach. addToMetadata prices the spell from radius and
 * damage multiplier; executeAreaOfEffect randomises the spikes and captures targets once before
 * handing off the task.
 */
package net.norvitra.psiaddon.common.spell.trick.attack.ice;

import java.util.List;
import java.util.Random;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.DamageSource;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.MathHelper;
import net.norvitra.psiaddon.common.handler.SoundHandler;
import net.norvitra.psiaddon.common.lib.LibRequiredItems;
import net.norvitra.psiaddon.common.spell.trick.attack.PieceTrickElementalAreaOfEffect;
import net.norvitra.psiaddon.common.util.Updater2;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.EnumSpellStat;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellCompilationException;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.api.spell.SpellMetadata;
import vazkii.psi.common.Psi;

public class PieceTrickIceSpikes extends PieceTrickElementalAreaOfEffect {

    public static int NUM_SPIKES = 40;

    public PieceTrickIceSpikes(Spell spell) {
        super(spell, LibRequiredItems.ITEM_ICE);
    }

    @Override
    public void addToMetadata(SpellMetadata meta) throws SpellCompilationException {
        super.addToMetadata(meta);

        Double radiusVal = this.getParamEvaluation(radius);
        Double damageMultiplierVal = this.getParamEvaluation(damageMultiplier);

        // The clamp affects only the cost: radius 1 is priced as 2, giving 125 per unit of damage
        // multiplier, while radius 8 with multiplier 1 costs 500.
        if (radiusVal < 2) radiusVal = 2.0;

        meta.addStat(EnumSpellStat.POTENCY, 200);
        meta.addStat(EnumSpellStat.COST, (int) (damageMultiplierVal * (radiusVal / 8.0) * 500));
    }

    @Override
    public void executeAreaOfEffect(SpellContext context, Vector3 focalPoint, double radius, double damageMultiplier) {
        Random rand = new Random(System.currentTimeMillis());
        // Spike count scales with radius and is truncated: radius 8 gives 320 spikes; each row
        // holds a start point and a unit direction.
        Vector3[][] vectorArray = new Vector3[(int) (NUM_SPIKES * radius)][2];
        double[] lengthArray = new double[(int) (NUM_SPIKES * radius)];

        for (int i = 0; i < lengthArray.length; i++) {
            double yaw = 2 * Math.PI * rand.nextDouble();
            double pitch = Math.PI * (rand.nextDouble() - 0.5);

            // Starts lie on a unit circle around the focal point at its height, and the direction
            // shares that heading with a random vertical tilt, so spikes point outward.
            vectorArray[i][0] = focalPoint.copy().add(MathHelper.cos((float) yaw), 0, MathHelper.sin((float) yaw));
            vectorArray[i][1] = new Vector3(MathHelper.cos((float) yaw), MathHelper.sin((float) pitch), MathHelper.sin((float) yaw)).normalize();
            lengthArray[i] = radius * (0.5 * rand.nextDouble() + 0.5);
        }

        // Targets are gathered once at cast time from a cube twice the radius across, so entities
        // arriving later are never hit; the cast to EntityLivingBase below relies on this filter.
        List<Entity> entityList = context.caster.world.getEntitiesInAABBexcluding(context.caster,
                new AxisAlignedBB(focalPoint.x - radius, focalPoint.y - radius, focalPoint.z - radius, focalPoint.x + radius, focalPoint.y + radius, focalPoint.z + radius),
                e -> e instanceof EntityLivingBase);

        // Single-element array so the lambda can advance the shared reach across runs.
        double[] l = {0.0};

        // The task lives 250*(radius/8)+200 ms, 450 ms at radius 8, and each run extends the reach
        // by 0.25, so radius 8 needs 32 runs; past the radius, remaining runs do nothing.
        Updater2.addRepeatingTask((long) (250 * (radius / 8.0) + 200), 1, () -> {
            if (l[0] <= radius) {
                for (int x = 0; x < 2; x++) {
                    for (int j = 0; j < lengthArray.length; j++) {
                        if (l[0] <= lengthArray[j]) {
                            Vector3 pos = vectorArray[j][0].copy().add(vectorArray[j][1].copy().multiply(l[0]));
                            Psi.proxy.wispFX(context.caster.world, pos.x, pos.y, pos.z, PieceTrickIceBlast.r, PieceTrickIceBlast.g, PieceTrickIceBlast.b, 0.25f, 0, 0, 0, 0.5f);
                            // An entity is struck each time any spike point falls inside its box
                            // grown by 0.25, so it can be hit several times in one run.
                            entityList.stream().filter(e -> e.getEntityBoundingBox().grow(0.25).contains(pos.toVec3D())).forEach((e) -> {
                                e.attackEntityFrom(DamageSource.GENERIC, (float) (4 * damageMultiplier));
                                PieceTrickIceBlast.addFreezeEffects((EntityLivingBase) e, (long) (500 * damageMultiplier));
                            });
                        }
                    }

                    l[0] += 0.125;
                }
            }
        });

        context.caster.getEntityWorld().playSound(context.caster, focalPoint.x, focalPoint.y, focalPoint.z, SoundHandler.ice, SoundCategory.BLOCKS, 10, 1.5f);
    }
}
