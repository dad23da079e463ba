/*
 * Spell trick that removes gravity control from each in-radius living entity in a list, adding
 * zero potency and zero cost. Every entity is verified and must be an EntityLivingBase, or the
 * whole cast fails with an error. Entities outside the radius are skipped silently instead of
 * aborting the cast.
 */
package net.norvitra.psiaddon.common.spell.trick.motion;

import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;

import vazkii.psi.api.spell.EnumSpellStat;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellCompilationException;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.api.spell.SpellMetadata;
import vazkii.psi.api.spell.SpellParam;
import vazkii.psi.api.spell.SpellRuntimeException;
import vazkii.psi.api.spell.param.ParamEntityListWrapper;
import vazkii.psi.api.spell.piece.PieceTrick;
import vazkii.psi.api.spell.wrapper.EntityListWrapper;

public class PieceTrickMassCancelGravityControl extends PieceTrick {

    SpellParam targets;

    public PieceTrickMassCancelGravityControl(Spell spell) {
        super(spell);
    }

    @Override
    public void initParams() {
        addParam(targets = new ParamEntityListWrapper("psi.spellparam.target", SpellParam.YELLOW, false, false));
    }

    @Override
    public void addToMetadata(SpellMetadata meta) throws SpellCompilationException {
        super.addToMetadata(meta);

        // These explicit zeros add nothing to the spell's potency or cost totals.
        meta.addStat(EnumSpellStat.POTENCY, 0);
        meta.addStat(EnumSpellStat.COST, 0);
    }

    @Override
    public Object execute(SpellContext context) throws SpellRuntimeException {
        List<Entity> targetVals = this.<EntityListWrapper>getParamValue(context, targets).unwrap();

        for (Entity targetVal : targetVals) {
            context.verifyEntity(targetVal);

            // A non-living entity stops the loop with an error. Entities after it are not
            // processed, while those before it have already had their gravity control cancelled.
            if (!(targetVal instanceof EntityLivingBase))
                throw new SpellRuntimeException("psi.spellerror.nulltarget");

            if (!context.isInRadius(targetVal))
                continue;

            PieceTrickCancelGravityControl.cancelGravityControl(targetVal);
        }

        return null;
    }
}
