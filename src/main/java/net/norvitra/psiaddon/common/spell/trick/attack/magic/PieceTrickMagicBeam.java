/*
 * Magic-element beam trick with a per-caster cooldown. Compilation validates power, length and
 * diameter and charges potency and cost. Each cast checks the cooldown and then starts it under
 * the spell's name. It then fixes a chain of ring centres along the beam and a list of living
 * entities near it, and registers a repeating Updater task. That task redraws concentric wisp
 * rings at every centre and damages each captured entity once for every ring particle it touches.
 * The task's lambda captures the colour, points, entity list and parameters once, and they are
 * never refreshed.
 */
package net.norvitra.psiaddon.common.spell.trick.attack.magic;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.AxisAlignedBB;
import net.norvitra.psiaddon.common.handler.CooldownHandler;
import net.norvitra.psiaddon.common.lib.LibElements;
import net.norvitra.psiaddon.common.spell.trick.attack.PieceTrickElementalAttack;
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

public class PieceTrickMagicBeam extends PieceTrickElementalAttack {

    /**
     * Cooldown length handed to CooldownHandler on every cast.
     */
    private static final long COOLDOWN_TIME = 15000;
    
    SpellParam vectorWrapper;
    SpellParam diameter;
    SpellParam length;
    SpellParam damageMultiplier;

    public PieceTrickMagicBeam(Spell spell) {
        super(spell, LibElements.COST_MAGIC, LibElements.ITEM_MAGIC);    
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
        
        Double damageMultiplierVal = this.<Double>getParamEvaluation(damageMultiplier);
        Double lengthVal = this.<Double>getParamEvaluation(length);
        Double diameterVal = this.<Double>getParamEvaluation(diameter);

        // A null power evaluation counts as 1, while a null length or diameter fails compilation.
        if (damageMultiplierVal == null)
            damageMultiplierVal = 1D;

        // Accepted ranges are power in (0, 10], length in [1, 32] and diameter in [1, 8].
        if (damageMultiplierVal <= 0 || damageMultiplierVal > 10 || lengthVal == null || lengthVal < 1 || lengthVal > 32 || diameterVal == null
                        || diameterVal < 1 || diameterVal > 8) {
            throw new SpellCompilationException(SpellCompilationException.NON_POSITIVE_VALUE, x, y);
        }
        
        meta.addStat(EnumSpellStat.POTENCY, 300);
        // Cost is the product of length, diameter and power: length 20, diameter 2 and power 1
        // give 20 / 10 * 2 * 1 * 400 = 1600.
        meta.addStat(EnumSpellStat.COST, (int) ((lengthVal / 10D) * (diameterVal / 1D) * damageMultiplierVal * 400));
    }
    
    @Override
    public void executeSpell(SpellContext context) throws SpellRuntimeException {
        
        // Cooldowns are keyed by caster and spell name, so spells with different names keep
        // separate timers for this trick.
        long remainingTime = CooldownHandler.getRemainingCooldown(context.caster, spell.name);
        if (remainingTime > 0)
            throw new SpellRuntimeException(CooldownHandler.formatString(remainingTime));
        
        // The cooldown is recorded before the parameters and radius are checked, so a cast that
        // then fails the radius check still starts it.
        CooldownHandler.addCooldown(context.caster, spell.name, COOLDOWN_TIME);
        
        // Colour is read from the caster's CAD at cast time and split into 0–1 channels for the
        // particles.
        int color = UParticles.getCADColourFromPlayer(context.caster);
        
        float r = PsiRenderHelper.r(color) / 255F;
        float g = PsiRenderHelper.g(color) / 255F;
        float b = PsiRenderHelper.b(color) / 255F;
        
        double damageMultiplierVal = getParamValue(context, damageMultiplier) == null ? 1D : getParamValue(context, damageMultiplier);
        Double lengthVal = getParamValue(context, length);
        Double diameterVal = getParamValue(context, diameter);
        VectorWrapper vectorWrapperVal = getParamValue(context, vectorWrapper);

        Vector3 position = UVector.getPosition(context.focalPoint, vectorWrapperVal);
        Vector3 direction = UVector.getDirection(context.focalPoint, vectorWrapperVal);
        if (!context.isInRadius(position))
            throw new SpellRuntimeException("psi.spellerror.outsideradius");
        // perp and perpRotated span the plane the rings are drawn in, across the beam's direction.
        Vector3 perp = direction.copy().perpendicular().normalize();
        // Rotating perp a quarter turn about the direction gives a second axis at right angles to
        // both.
        Vector3 perpRotated = perp.copy().rotate(Math.PI / 2D, direction);
        
        List<Vector3> pointList = new ArrayList<Vector3>();
        
        // One ring centre per step of direction, from the start through length inclusive: length 5
        // gives 6 centres, at steps 0 to 5.
        for(double l = 0; l <= lengthVal; l++)
            pointList.add(position.copy().add(direction.copy().multiply(l)));
        
        // Captured once from a cube reaching length blocks around the start, keeping only living
        // entities and excluding the caster; entities that arrive later are never hit.
        List<Entity> entityList = context.caster.func_130014_f_().func_175674_a(context.caster, new AxisAlignedBB(position.x - lengthVal, position.y - lengthVal, position.z - lengthVal, position.x + lengthVal, position.y + lengthVal, position.z + lengthVal), entity -> entity instanceof EntityLivingBase);
        
        // Repeatedly draws the beam rings and damages every captured entity touching a particle
        Updater.addRepeatingTask(3000, 100, () -> {
            List<Vector3> particleLocationList = new ArrayList<Vector3>();
            for (Vector3 point : pointList) {
                // Rings with radius 0, 1, ... up to diameter are drawn at each centre, and the
                // positions drawEllipseWispFX returns are collected for the hit tests.
                for(double d = 0; d <= diameterVal; d++) {
                    particleLocationList.addAll(UParticles.drawEllipseWispFX(context.caster.func_130014_f_(), point, d, d, perp, perpRotated, r, g, b, (float)(0.1 * direction.x), (float)(0.1 * direction.y), (float)(0.1 * direction.z), 1F, 1F, 0.5F / d));    
                }
            }

            // Every particle inside an entity's box grown by 0.25 deals a separate hit of 2 ×
            // power, so an entity touching several particles is damaged several times in one run.
            for (Entity entity : entityList)
                for (Vector3 particleLocation : particleLocationList)
                    if (entity.func_174813_aQ().func_186662_g(0.25D).func_72318_a(particleLocation.toVec3D()))
                        entity.func_70097_a(DamageSource.field_76376_m, (float)(2D * damageMultiplierVal));    
        });
    }
}
