/*
 * Spell trick that stops the caster's loopcast when its number input is close to zero. It adds one
 * complexity point at compile time and always returns null.
 */
package net.norvitra.psiaddon.common.spell.trick.miscellaneous;

import vazkii.psi.api.spell.EnumSpellStat;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellCompilationException;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.api.spell.SpellMetadata;
import vazkii.psi.api.spell.SpellParam;
import vazkii.psi.api.spell.SpellRuntimeException;
import vazkii.psi.api.spell.param.ParamNumber;
import vazkii.psi.api.spell.piece.PieceTrick;
import vazkii.psi.common.core.handler.PlayerDataHandler;

public class PieceTrickBreakLoopcast extends PieceTrick {

    SpellParam target;

    public PieceTrickBreakLoopcast(Spell spell) {
        super(spell);
    }

    @Override
    public void initParams() {
        addParam(target = new ParamNumber("psi.spellparam.target", SpellParam.BLUE, false,false));
    }

    @Override
    public void addToMetadata(SpellMetadata meta) throws SpellCompilationException {
        meta.addStat(EnumSpellStat.COMPLEXITY, 1);
    }

    @Override
    public Object execute(SpellContext context) throws SpellRuntimeException {
        Double targetVal = this.<Double>getParamValue(context, target);

        // The loopcast stops only when the magnitude is strictly below 1. An input of 0.5 or -0.9
        // stops it, while exactly 1 or -1 leaves it running.
        if(Math.abs(targetVal) < 1){
            PlayerDataHandler.get(context.caster).stopLoopcast();
        }

        return null;
    }
}
