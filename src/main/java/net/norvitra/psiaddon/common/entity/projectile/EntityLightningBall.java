/*
 * An elemental projectile that scatters sparkles in the lightning-blast colour on every update.
 * Once its counter field_70173_aa passes 20, it arcs lightning bolts to living entities within a
 * five-block sphere. A wall-clock map limits each entity to one bolt per 500 ms. It plays an
 * ambient electric sound every tenth update. On a hit that is not its caster, it damages and
 * shocks a living target before handing the result to the superclass.
 */
package net.norvitra.psiaddon.common.entity.projectile;

import java.util.HashMap;
import java.util.List;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.monster.EntityCreeper;
import net.minecraft.util.DamageSource;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.norvitra.psiaddon.common.entity.EntityElementalProjectile;
import net.norvitra.psiaddon.common.handler.SoundHandler;
import net.norvitra.psiaddon.common.spell.trick.common.elementalblast.TrickLightningBlast;
import net.norvitra.psiaddon.common.spell.trick.specialized.lightning.PieceTrickLightningBolt;
import net.norvitra.psiaddon.common.spell.trick.specialized.lightning.PieceTrickShockEntity;

import vazkii.psi.common.Psi;

public class EntityLightningBall extends EntityElementalProjectile {

    /**
     * Per-entity cooldown in milliseconds, compared against the System.currentTimeMillis values
     * stored in lastDamagedMap.
     */
    private static final long DAMAGE_INTERVAL = 500L;
    private static final double ZAP_RADIUS = 5; // range within which nearby entities get zapped

    public EntityLightningBall(World worldIn) {
        super(worldIn);
    }

    public EntityLightningBall(World worldIn, double x, double y, double z, Vec3d direction, float power, EntityLivingBase thrower) {
        // Passes 1.0F as the superclass's extra float argument.
        super(worldIn, x, y, z, direction, power, 1.0F, thrower);
    }

    /**
     * Maps each zapped entity to the wall-clock time of its last bolt. Entries are only added or
     * refreshed. The zap loop runs whatever field_72995_K is, so each side of the world keeps its
     * own map.
     */
    private HashMap<EntityLivingBase, Long> lastDamagedMap = new HashMap<>();
    /**
     * Counts updates for the ambient sound; starting at 0 means the first update plays it.
     */
    private int soundCounter = 0;

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();

        // The three random draws happen on both sides, but sparkles spawn only when field_72995_K
        // is set, at offsets of up to ±0.3 per axis.
        for (int i = 0; i < 15; i++) {
            double x = field_70165_t + 0.6 * (field_70146_Z.nextDouble() - 0.5);
            double y = field_70163_u + 0.6 * (field_70146_Z.nextDouble() - 0.5);
            double z = field_70161_v + 0.6 * (field_70146_Z.nextDouble() - 0.5);
            if (field_70170_p.field_72995_K)
                Psi.proxy.sparkleFX(field_70170_p, x, y, z, TrickLightningBlast.r, TrickLightningBlast.g, TrickLightningBlast.b, 0F, 0F, 0F, 0.75F, 4);
        }

        // The query box is a cube with half-width ZAP_RADIUS, and the distance test below trims it
        // to a sphere. An entity near a cube corner, about 8.7 blocks away, is skipped.
        if (field_70173_aa > 20) {
            List<EntityLivingBase> entityList = field_70170_p.func_72872_a(EntityLivingBase.class, new AxisAlignedBB(field_70165_t - ZAP_RADIUS, field_70163_u - ZAP_RADIUS, field_70161_v - ZAP_RADIUS, field_70165_t + ZAP_RADIUS, field_70163_u + ZAP_RADIUS, field_70161_v + ZAP_RADIUS));
            for (EntityLivingBase entity : entityList) {
                if (entity.func_70011_f(field_70165_t, field_70163_u, field_70161_v) <= ZAP_RADIUS) {

                    // An entity is zapped if it has no entry or its last bolt was at least 500 ms
                    // ago: an entry at time 1000 allows the next bolt at 1500 or later.
                    if (!lastDamagedMap.containsKey(entity) || lastDamagedMap.get(entity) + DAMAGE_INTERVAL <= System.currentTimeMillis()) {
                        // The bolt runs from the ball's position to the target's position raised
                        // by half its eye height. getPower() × 0.5 is passed as a double, and the
                        // remaining arguments are fixed.
                        PieceTrickLightningBolt.spawnLightningBolt(field_70170_p, null, field_70165_t, field_70163_u, field_70161_v, entity.field_70165_t, entity.field_70163_u + entity.func_70047_e() / 2F, entity.field_70161_v, getPower() * 0.50, 0L, true, 8, 4.0, false);

                        if (!field_70170_p.field_72995_K)
                            field_70170_p.func_184148_a(null, field_70165_t, field_70163_u, field_70161_v, SoundHandler.electricityShort, SoundCategory.NEUTRAL, 1F, 1F);

                        // Recorded on both sides, so the cooldown also gates the bolt spawn where
                        // field_72995_K is set.
                        lastDamagedMap.put(entity, System.currentTimeMillis());
                    }
                }
            }
        }

        // True on updates 0, 10, 20 and so on; the sound itself plays only where field_72995_K is
        // false.
        boolean doSound = ((soundCounter % 10) == 0);
        if (doSound && !field_70170_p.field_72995_K)
            field_70170_p.func_184148_a(null, field_70165_t, field_70163_u, field_70161_v, SoundHandler.electricity, SoundCategory.NEUTRAL, 1F, 1F);
        soundCounter++;
    }

    @Override
    protected void func_70184_a(RayTraceResult result) {

        // Hits on the caster are ignored entirely. If getCaster() returns null, a hit with no
        // entity also matches and returns here.
        if (getCaster() == result.field_72308_g)
            return;

        if (!field_70170_p.field_72995_K)
            field_70170_p.func_184148_a(null, field_70165_t, field_70163_u, field_70161_v, SoundHandler.electricityShort, SoundCategory.NEUTRAL, 3F, 1F);

        if (result.field_72308_g != null && result.field_72308_g instanceof EntityLivingBase) {

            if (!field_70170_p.field_72995_K) {
                // A creeper is not damaged: it loses its attack target, its fire is put out,
                // and no shock effect is applied.
                if (result.field_72308_g instanceof EntityCreeper) {
                    ((EntityCreeper) result.field_72308_g).func_70077_a(null);
                    ((EntityCreeper) result.field_72308_g).func_70066_B();
                    return;
                }
                // Damage is power × 1.5, so power 4 deals 6.
                result.field_72308_g.func_70097_a(DamageSource.field_180137_b, getPower() * 1.5F);
            }
            // Runs on both sides, including where field_72995_K is set and no damage is dealt. The
            // duration argument is power × 500, so power 4 passes 2000. A creeper reaches this
            // line only where field_72995_K is set, because the other side returned above.
            PieceTrickShockEntity.addLightningEffects((EntityLivingBase) result.field_72308_g, (long) (getPower() * 500F));
        }

        // Superclass hit handling comes last, after the sound, damage and effects. The creeper
        // branch skips it where field_72995_K is false.
        super.func_70184_a(result);
    }


}
