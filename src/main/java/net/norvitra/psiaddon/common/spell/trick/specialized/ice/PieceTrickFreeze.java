/*
 * Casts a trick that slows and extinguishes a non-player living entity and surrounds it with icy
 * particles for a while. addToMetadata checks and prices the time value the same way the ignite
 * trick does, and executeSpell applies the effects. The static addFreezeEffects is also used by
 * the path, area and area-of-effect ice tricks to draw the same particles.
 */
package net.norvitra.psiaddon.common.spell.trick.specialized.ice;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.MobEffects;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.math.Vec3d;
import net.norvitra.psiaddon.common.lib.LibSpecializations;
import net.norvitra.psiaddon.common.spell.trick.common.elementalblast.TrickIceBlast;
import net.norvitra.psiaddon.common.spell.trick.specialized.PieceTrickSpecialized;
import net.norvitra.psiaddon.common.util.UMath;
import net.norvitra.psiaddon.common.util.Updater;

import vazkii.psi.api.spell.EnumSpellStat;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellCompilationException;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.api.spell.SpellMetadata;
import vazkii.psi.api.spell.SpellParam;
import vazkii.psi.api.spell.SpellRuntimeException;
import vazkii.psi.api.spell.param.ParamEntity;
import vazkii.psi.api.spell.param.ParamNumber;
import vazkii.psi.common.Psi;

public class PieceTrickFreeze extends PieceTrickSpecialized {

    SpellParam target;
    SpellParam time;

    public PieceTrickFreeze(Spell spell) {
        super(spell, LibSpecializations.COST_ICE, LibSpecializations.ITEM_ICE);
    }

    @Override
    public void initParams() {
        addParam(time = new ParamNumber(SpellParam.GENERIC_NAME_TIME, SpellParam.RED, false, true));
        addParam(target = new ParamEntity(SpellParam.GENERIC_NAME_TARGET, SpellParam.YELLOW, false, false));
    }

    @Override
    public void addToMetadata(SpellMetadata meta) throws SpellCompilationException {
        super.addToMetadata(meta);

        Double t = this.getParamEvaluation(time);
        // Null, zero, negative and fractional times fail compilation, so a whole positive number
        // of seconds reaches the cast.
        if(t == null || (t <= 0 || t != ((int)(double) t)))
            throw new SpellCompilationException(SpellCompilationException.NON_POSITIVE_VALUE, x, y);

        // Potency is a flat 200, whatever the time.
        meta.addStat(EnumSpellStat.POTENCY, 200);
        meta.addStat(EnumSpellStat.COST, (int)(t * 100 * costMultiplier));
    }

    @Override
    public void executeSpell(SpellContext context) throws SpellRuntimeException {
        Double timeVal = this.getParamValue(context, time);
        Entity targetVal = this.getParamValue(context, target);

        context.verifyEntity(targetVal);

        if(!context.isInRadius(targetVal))
            throw new SpellRuntimeException(SpellRuntimeException.OUTSIDE_RADIUS);

        if(targetVal instanceof EntityPlayer || !(targetVal instanceof EntityLivingBase)) {
            throw new SpellRuntimeException(SpellRuntimeException.NULL_TARGET);
        }
        ((EntityLivingBase) targetVal).func_70690_d(new PotionEffect(MobEffects.field_76421_d,(int)(timeVal * 20),10));
        // The effect added just above lasts timeVal*20 ticks at amplifier 10, so a time of 3 gives
        // 60 ticks. The entity is then put out.
        targetVal.func_70066_B();

        // Particle time is in milliseconds, so a time of 3 keeps the particles going for 3000 ms,
        // matching the 60-tick effect at 20 ticks per second.
        addFreezeEffects((EntityLivingBase) targetVal, (long)(timeVal * 1000));
    }

    /**
     * Schedules a repeating task with the given total time and a period of 20. On each run that
     * finds the target alive, it draws one wisp in the ice blast colours at a random point within
     * half a block of the eye position on each axis. Runs after the entity dies draw nothing, but
     * the task is not cancelled here.
     */
    public static void addFreezeEffects(final EntityLivingBase target,final long time) {
        Updater.addRepeatingTask(time, 20, () -> {
            if(target.func_70089_S()){
                Vec3d pos = target.func_174791_d().func_72441_c(0, target.func_70047_e(), 0);
                double i = pos.field_72450_a + UMath.rand.nextDouble() - 0.5;
                double j = pos.field_72448_b + UMath.rand.nextDouble() - 0.5;
                double k = pos.field_72449_c + UMath.rand.nextDouble() - 0.5;

                Psi.proxy.wispFX(target.func_130014_f_(),i,j,k, TrickIceBlast.r,TrickIceBlast.g,TrickIceBlast.b,0.1F,0.05F);
            }
        });
    }
}
