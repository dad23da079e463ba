/*
 * A Psi spell trick that takes a position, a time and a density, and changes the hardness of the
 * block at that position for a while. Compilation checks the evaluated time and density and adds
 * fixed potency plus a cost scaled by time. Execution reads the current hardness, sets a new one
 * from the density, writes the state back and schedules the old value through Delayer.
 */
package net.norvitra.psiaddon.common.spell.trick.block;

import net.minecraft.block.state.IBlockState;
import net.minecraft.util.math.BlockPos;
import net.norvitra.psiaddon.common.util.Delayer;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.EnumSpellStat;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellCompilationException;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.api.spell.SpellMetadata;
import vazkii.psi.api.spell.SpellParam;
import vazkii.psi.api.spell.SpellRuntimeException;
import vazkii.psi.api.spell.param.ParamNumber;
import vazkii.psi.api.spell.param.ParamVector;
import vazkii.psi.api.spell.piece.PieceTrick;

public class PieceTrickChangeBlockDensity extends PieceTrick {
    SpellParam position;
    SpellParam time;
    SpellParam density;

    public PieceTrickChangeBlockDensity(Spell spell) {
        super(spell);
    }

    public void initParams() {
        addParam(position = new ParamVector("psi.spellparam.position", SpellParam.BLUE, false, false));
        addParam(time = new ParamNumber("psi.spellparam.time", SpellParam.RED, false, false));
        addParam(density = new ParamNumber("psi.spellparam.density", SpellParam.YELLOW, false, false));
    }

    @Override
    public void addToMetadata(SpellMetadata meta) throws SpellCompilationException {
        super.addToMetadata(meta);

        Double timeVal = this.<Double>getParamEvaluation(time);
        Double densityVal = this.<Double>getParamEvaluation(density);

        // Time must be positive and density must lie in 0.5 to 5; a null evaluation of either also
        // fails compilation.
        if (timeVal == null || timeVal <= 0 || densityVal == null || densityVal < 0.5 || densityVal > 5)
            throw new SpellCompilationException("psi.spellerror.nonpositiveinteger", x, y);

        meta.addStat(EnumSpellStat.POTENCY, 15);
        // Cost is truncated: time 10 gives 20 * 2 = 40, time 2 gives 8, and any time under 0.25
        // gives 0.
        meta.addStat(EnumSpellStat.COST, (int) (20 * (timeVal/5)));
    }

    public Object execute(SpellContext context) throws SpellRuntimeException {
        Vector3 positionVal = this.<Vector3>getParamValue(context, position);
        Double timeVal = this.<Double>getParamValue(context, time);
        Double densityVal = this.<Double>getParamValue(context, density);

        if (positionVal == null)
            throw new SpellRuntimeException("psi.spellerror.nullvector");

        if (!context.isInRadius(positionVal)) {
            throw new SpellRuntimeException("psi.spellerror.outsideradius");
        }
        BlockPos pos = new BlockPos(positionVal.x, positionVal.y,positionVal.z);

        IBlockState state = context.caster.field_70170_p.func_180495_p(pos);
        // Read before the change so the delayed task can put this value back.
        float hardness = state.func_177230_c().func_176195_g(state, context.caster.field_70170_p, pos);

        // Sets the hardness on the block type, so it affects every block of that type until the
        // time (in ticks) has passed and the old hardness is put back
        state.func_177230_c().func_149711_c((float) (densityVal-0.5));
        context.caster.field_70170_p.func_175656_a(pos, state);
        // timeVal is multiplied by 50 before it reaches Delayer, so time 20 gives 1000; the lambda
        // keeps the state and the hardness read above.
        Delayer.addDelayedTask((long) (timeVal * 50), () -> state.func_177230_c().func_149711_c(hardness));

        return null;
    }


}
