/*
 * Air attack that hurts one target repeatedly over time. addToMetadata accepts only a positive
 * whole time and charges cost from it; executeSpell checks the target is valid and in range, then
 * registers an Updater repeating task that damages it and spawns cloud particles near its eyes.
 * The task captures the target, time and one Random, so every run uses the same entity reference.
 */
package net.norvitra.psiaddon.common.spell.trick.attack.air;

import java.util.Random;

import net.minecraft.entity.Entity;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumParticleTypes;
import net.norvitra.psiaddon.PsiAddons;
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

public class PieceTrickSuffocateEntity extends PieceTrickElementalAttack {
    SpellParam target;
    SpellParam time;

    public PieceTrickSuffocateEntity(Spell spell) {
        // The 0.8 goes to the base attack constructor in the slot the other air tricks fill with
        // COST_AIR.
        super(spell, 0.8, LibElements.ITEM_AIR);
    }

    @Override
    public void initParams() {
        this.addParam(this.time = new ParamNumber("psi.spellparam.time", SpellParam.RED, false, true));
        this.addParam(this.target = new ParamEntity("psi.spellparam.target", SpellParam.YELLOW, false, false));
    }

    @Override
    public void addToMetadata(SpellMetadata meta) throws SpellCompilationException {
        super.addToMetadata(meta);
        Double timeVal = this.getParamEvaluation(this.time);
        // Time must be a positive whole number, so 2.5 or 0 fail compilation. Each unit adds 400
        // cost, so time 3 costs 1200, plus a flat 100 potency.
        if (timeVal != null && timeVal > 0 && timeVal == timeVal.intValue()) {
            meta.addStat(EnumSpellStat.POTENCY, 100);
            meta.addStat(EnumSpellStat.COST, timeVal.intValue() * 400);
        } else throw new SpellCompilationException("psi.spellerror.nonpositivevalue", this.x, this.y);
    }

    @Override
    public void executeSpell(SpellContext context) throws SpellRuntimeException {
        Double timeVal = this.getParamValue(context, this.time);
        Entity targetVal = this.getParamValue(context, this.target);
        context.verifyEntity(targetVal);
        // A target outside the cast radius aborts the spell before any task is scheduled.
        if (!context.isInRadius(targetVal)) {
            throw new SpellRuntimeException("psi.spellerror.outsideradius");
        } else {
            Random rand = new Random(System.currentTimeMillis());
            // Every half second for the given time: hurt the target and puff a cloud at its eyes
            Updater.addRepeatingTask((long) (timeVal * 1000), 500, () -> {
                        targetVal.func_70097_a(DamageSource.field_76368_d, 2F);
                    Vector3 pos = new Vector3(targetVal.func_174791_d()).add(0, targetVal.func_70047_e(), 0);
                        Vector3 posNew = pos.copy().add(rand.nextDouble() - 0.5, rand.nextDouble() - 0.5, rand.nextDouble() - 0.5);
                        if (targetVal.field_70170_p.field_72995_K) {
                            PsiAddons.proxy.spawnParticleWithAge(EnumParticleTypes.CLOUD, posNew.x, posNew.y, posNew.z, 0, 0, 0, 4);
                        }
                    }
            );
        }
    }
}
