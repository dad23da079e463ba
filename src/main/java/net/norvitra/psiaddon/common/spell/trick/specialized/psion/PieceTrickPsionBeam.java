/*
 * Psion beam. At compile time it checks and prices diameter, length and an optional power. At cast
 * time it enforces a cooldown per spell, builds a line of points from the focus along the
 * direction, and starts a repeating task. Each run of the task draws rings of particles of growing
 * radius at every point. It damages any living entity gathered at cast time whenever a ring
 * particle lands near it. The colour comes from the caster's CAD.
 */
package net.norvitra.psiaddon.common.spell.trick.specialized.psion;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.AxisAlignedBB;
import net.norvitra.psiaddon.common.handler.CooldownHandler;
import net.norvitra.psiaddon.common.lib.LibSpecializations;
import net.norvitra.psiaddon.common.spell.trick.specialized.PieceTrickSpecialized;
import net.norvitra.psiaddon.common.spell.wrapper.ParamVectorWrapper;
import net.norvitra.psiaddon.common.spell.wrapper.VectorWrapper;
import net.norvitra.psiaddon.common.util.UParticles;
import net.norvitra.psiaddon.common.util.UVector;
import net.norvitra.psiaddon.common.util.Updater;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.EnumSpellStat;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellCompilationException;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.api.spell.SpellMetadata;
import vazkii.psi.api.spell.SpellParam;
import vazkii.psi.api.spell.SpellRuntimeException;
import vazkii.psi.api.spell.param.ParamNumber;
import vazkii.psi.client.core.helper.PsiRenderHelper;

public class PieceTrickPsionBeam extends PieceTrickSpecialized {

    /**
     * Recorded per caster and spell name, in the units CooldownHandler works in.
     */
    private static final long COOLDOWN_TIME = 15000;

    SpellParam vectorWrapper;
    SpellParam diameter;
    SpellParam length;
    SpellParam damageMultiplier;

    public PieceTrickPsionBeam(Spell spell) {
        super(spell, LibSpecializations.COST_PSION, LibSpecializations.ITEM_PSION);
    }

    @Override
    public void initParams() {
        addParam(vectorWrapper = new ParamVectorWrapper("psi.spellparam.spellparameters", SpellParam.GREEN, true, false));
        addParam(diameter = new ParamNumber("psi.spellparam.diameter", SpellParam.BLUE, false, true));
        addParam(length = new ParamNumber("psi.spellparam.length", SpellParam.YELLOW, false, true));
        addParam(damageMultiplier = new ParamNumber("psi.spellparam.power", SpellParam.RED, true, true));
    }

    @Override
    public void addToMetadata(SpellMetadata meta) throws SpellCompilationException {
        super.addToMetadata(meta);

        Double damageMultiplier = this.getParamEvaluation(this.damageMultiplier);
        Double length = this.getParamEvaluation(this.length);
        Double diameter = this.getParamEvaluation(this.diameter);

        if (damageMultiplier == null) {
            // Power is optional and counts as 1 when absent, both here and in executeSpell.
            damageMultiplier = 1D;
        }

        // Allowed ranges are power in (0, 10], length in [1, 32] and diameter in [1, 8]; all three
        // failures report the same error key.
        if (damageMultiplier <= 0 || damageMultiplier > 10) {
            throw new SpellCompilationException("psi.spellerror.nonpositivevalue", x, y);
        }

        if (length == null || length < 1 || length > 32) {
            throw new SpellCompilationException("psi.spellerror.nonpositivevalue", x, y);
        }

        if (diameter == null || diameter < 1 || diameter > 8) {
            throw new SpellCompilationException("psi.spellerror.nonpositivevalue", x, y);
        }

        meta.addStat(EnumSpellStat.POTENCY, 300);
        // Cost = length / 10 * diameter * power * 400, e.g. length 20, diameter 2 and power 1.5
        // give 2 * 2 * 1.5 * 400 = 2400.
        meta.addStat(EnumSpellStat.COST, (int) ((length / 10) * (diameter / 1D) * damageMultiplier * 400));
    }

    @Override
    public void executeSpell(SpellContext context) throws SpellRuntimeException {

        // The cooldown is keyed by the spell's name, so two spells with the same name share one
        // cooldown.
        long remainingTime = CooldownHandler.getRemainingCooldown(context.caster, this.spell.name);

        if (remainingTime > 0) {
            throw new SpellRuntimeException(CooldownHandler.formatString(remainingTime));
        }

        // The cooldown starts before the radius check, so a cast that then fails that check still
        // starts the cooldown.
        CooldownHandler.addCooldown(context.caster, this.spell.name, COOLDOWN_TIME);
        int color = UParticles.getCADColourFromPlayer(context.caster);
        float r = PsiRenderHelper.r(color) / 255F;
        float g = PsiRenderHelper.g(color) / 255F;
        float b = PsiRenderHelper.b(color) / 255F;

        final double damageMultiplier = this.getParamValue(context, this.damageMultiplier) == null ? 1 : (double) this.getParamValue(context, this.damageMultiplier);

        Double length = this.getParamValue(context, this.length);
        Double diameter = this.getParamValue(context, this.diameter);

        VectorWrapper vectorWrapper = this.getParamValue(context, this.vectorWrapper);

        Vector3 focus = UVector.getPosition(context.focalPoint, vectorWrapper);
        Vector3 motion = UVector.getDirection(context.focalPoint, vectorWrapper);
        if (!context.isInRadius(focus))
            throw new SpellRuntimeException("psi.spellerror.outsideradius");

        Vector3 perpVector1 = motion.copy().perpendicular().normalize();
        // Two axes perpendicular to the motion span the ring plane; the second is the first turned
        // a quarter turn about the motion.
        Vector3 perpVector2 = perpVector1.copy().rotate(Math.PI / 2D, motion);

        List<Vector3> pointList = new ArrayList<>();
        // One point is placed per whole step along motion, with both ends included: length 5 gives
        // 6 points, at 0 through 5.
        for (double l = 0; l <= length; l += 1D) {
            pointList.add(focus.copy().add(motion.copy().multiply(l)));
        }

        // Targets are gathered once, in a cube around the focus with half-side equal to length.
        // The caster is skipped and only living entities are kept, so an entity that comes close
        // after the cast is never hit.
        List<Entity> entityList = context.caster.func_130014_f_().func_175674_a(context.caster, new AxisAlignedBB(focus.x - length, focus.y - length, focus.z - length, focus.x + length, focus.y + length, focus.z + length), entity -> entity instanceof EntityLivingBase);

        // Runs every 100 across a span of 3000 and draws the beam again on each run.
        Updater.addRepeatingTask(3000, 100, () -> {

            List<Vector3> particleLocationList = new ArrayList<>();

            for (Vector3 point : pointList) {
                // Each point gets concentric rings of radius 0, 1, 2 and so on up to diameter, so
                // diameter 3 gives four rings per point.
                for (double d = 0D; d <= diameter; d += 1D) {
                    particleLocationList.addAll(UParticles.drawEllipseWispFX(context.caster.func_130014_f_(),
                            point,
                            d, d,
                            perpVector1, perpVector2,
                            r, g, b,
                            (float) (0.1 * motion.x), (float) (0.1 * motion.y), (float) (0.1 * motion.z),
                            1F,
                            1F,
                            0.5 / d));
                }
            }

            for (Entity entityVal : entityList) {
                for (Vector3 particleLocation : particleLocationList) {
                    // An entity gets a call for 2 * power magic damage for every particle within
                    // 0.25 of its bounding box, so several nearby particles in one run mean
                    // several damage calls.
                    if (entityVal.func_174813_aQ().func_186662_g(0.25).func_72318_a(particleLocation.toVec3D())) {
                        entityVal.func_70097_a(DamageSource.field_76376_m, (float) (2D * damageMultiplier));
                    }
                }
            }
        });
    }
}
