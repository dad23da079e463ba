/*
 * Defines a water trick that damages a living target in steps over a chosen number of seconds. At
 * compile time the time must be a positive whole number, at 500 cost per second and fixed potency
 * 100. At run time the target must be living and in radius, and then one repeating task does all
 * the work. On each run it deals 2.5 damage unless func_70644_a with MobEffects.field_76427_o is
 * true, and it always emits a bubble particle and a sound.
 */
package net.norvitra.psiaddon.common.spell.trick.attack.water;

import java.util.Random;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.init.MobEffects;
import net.minecraft.init.SoundEvents;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.SoundCategory;
import net.norvitra.psiaddon.common.lib.LibElements;
import net.norvitra.psiaddon.common.spell.trick.attack.PieceTrickElementalAttack;
import net.norvitra.psiaddon.common.util.Updater;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.EnumSpellStat;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellCompilationException;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.api.spell.SpellMetadata;
import vazkii.psi.api.spell.SpellParam;
import vazkii.psi.api.spell.SpellRuntimeException;
import vazkii.psi.api.spell.param.ParamEntity;
import vazkii.psi.api.spell.param.ParamNumber;

public class PieceTrickDrownEntity extends PieceTrickElementalAttack {

    SpellParam target;
    SpellParam time;

    public PieceTrickDrownEntity(Spell spell) {
        super(spell, LibElements.COST_WATER, LibElements.ITEM_WATER);
    }


    @Override
    public void initParams() {
        addParam(time = new ParamNumber("psi.spellparam.time", SpellParam.RED, false, true));
        addParam(target = new ParamEntity("psi.spellparam.target", SpellParam.YELLOW, false,false));
    }

    @Override
    public void addToMetadata(SpellMetadata meta) throws SpellCompilationException {
        super.addToMetadata(meta);
        Double timeVal = this.<Double>getParamEvaluation(time);
        // The whole-number test compares the value with its intValue. Example: 3 costs 1500, while
        // 2.5 fails because it differs from 2, and 0 or a negative value fails as non-positive.
        if (timeVal == null || timeVal <=0 || timeVal!=timeVal.intValue()) throw new SpellCompilationException("psi.spellerror.nonpositivevalue", x, y);
        meta.addStat(EnumSpellStat.POTENCY, 100);
        meta.addStat(EnumSpellStat.COST, timeVal.intValue()*500);
    }

    @Override
    public void executeSpell(SpellContext context) throws SpellRuntimeException {
        Double timeVal = this.<Double>getParamValue(context, time);
        Entity targetVal = this.<Entity>getParamValue(context, target);

        context.verifyEntity(targetVal);
        // instanceof is also false for null, so a missing target raises the same nulltarget error.
        if (!(targetVal instanceof EntityLivingBase)) throw new SpellRuntimeException("psi.spellerror.nulltarget");

        if (!context.isInRadius(targetVal)) throw new SpellRuntimeException("psi.spellerror.outsideradius");

        // A single Random, seeded when the spell runs, is shared by every run of the task.
        Random rand = new Random(System.currentTimeMillis());

        // Seconds become the task duration by multiplying by 1000, with runs 500 apart. Example: a
        // time of 3 gives a 3000 duration.
        Updater.addRepeatingTask((long)(timeVal*1000), 500, () -> {

            // The target was checked to be living before the task was added.
            if (!((EntityLivingBase) targetVal).func_70644_a(MobEffects.field_76427_o)) {
                targetVal.func_70097_a(DamageSource.field_76369_e, 2.5F);
            }
            // The bubble is jittered by up to ±0.5 on each axis around a point raised by
            // func_70047_e from the entity's position.
            Vector3 pos = new Vector3(targetVal.func_174791_d()).add(0, targetVal.func_70047_e(), 0);
            Vector3 posNew = pos.copy().add(rand.nextDouble()-0.5,rand.nextDouble()-0.5,rand.nextDouble()-0.5);
            targetVal.func_130014_f_().func_175688_a(EnumParticleTypes.WATER_BUBBLE, posNew.x, posNew.y, posNew.z, 0, 0, 0);
            // Unlike the damage and particle, the sound is played with the caster as its first
            // argument.
            targetVal.func_130014_f_().func_184148_a(context.caster, pos.x, pos.y, pos.z, SoundEvents.field_187917_gq, SoundCategory.BLOCKS, 1F, 1.5F);
        });
    }
}
