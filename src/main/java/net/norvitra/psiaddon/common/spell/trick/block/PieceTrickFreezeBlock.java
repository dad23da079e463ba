/*
 * Provides a spell trick that takes a position vector and a time number and acts on the single
 * block at that position. At compile time it insists the time is a positive constant and charges a
 * fixed 15 potency and 20 cost. At run time it floors the position to a block and hands it to the
 * static freezeBlock. PieceTrickFreezeBlockRadius also calls freezeBlock once per block.
 * freezeBlock changes only BlockStaticLiquid blocks and registers each changed block with
 * EventHandlerFreezeBlock.
 */
package net.norvitra.psiaddon.common.spell.trick.block;

import net.minecraft.block.BlockStaticLiquid;
import net.minecraft.init.Blocks;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.norvitra.psiaddon.common.handler.eventhandler.EventHandlerFreezeBlock;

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

public class PieceTrickFreezeBlock extends PieceTrick {
	SpellParam position;
	SpellParam time;

	public PieceTrickFreezeBlock(Spell spell) {
		super(spell);
	}

	public void initParams() {
		this.addParam(this.position = new ParamVector("psi.spellparam.position", SpellParam.BLUE, false, false));
		this.addParam(this.time = new ParamNumber("psi.spellparam.time", SpellParam.RED, false, false));
	}

	public void addToMetadata(SpellMetadata meta) throws SpellCompilationException {
		super.addToMetadata(meta);
		Double timeVal = this.getParamEvaluation(this.time);
		// A null evaluation throws, and so does any value at or below zero, such as 0 or -3.
		// Fractions such as 0.5 pass.
		if (timeVal != null && !(timeVal <= 0.0)) {
			meta.addStat(EnumSpellStat.POTENCY, 15);
			meta.addStat(EnumSpellStat.COST, 20);
		} else {
			throw new SpellCompilationException("psi.spellerror.nonpositiveinteger", this.x, this.y);
		}
	}

	public Object execute(SpellContext context) throws SpellRuntimeException {
		Vector3 positionVal = this.getParamValue(context, this.position);
		Double timeVal = this.getParamValue(context, this.time);
		if (positionVal == null) {
			throw new SpellRuntimeException("psi.spellerror.nullvector");
		} else if (!context.isInRadius(positionVal)) {
			throw new SpellRuntimeException("psi.spellerror.outsideradius");
		} else {
			// The doubles are floored, so (2.7, 64.0, -0.3) becomes block (2, 64, -1).
			BlockPos pos = new BlockPos(positionVal.x, positionVal.y, positionVal.z);
			freezeBlock(context.caster.func_130014_f_(), pos, timeVal);
			return null;
		}
	}

	public static void freezeBlock(World world, BlockPos pos, double time) {
		BlockPos position = new BlockPos(pos);
		if (world.func_180495_p(position).func_177230_c() instanceof BlockStaticLiquid) {
			// Blocks.field_150355_j and Blocks.field_150432_aD take the else branch and become
			// Blocks.field_150432_aD. Any other static liquid goes to the inner test, which only
			// handles Blocks.field_150353_l and Blocks.field_150343_Z and leaves the rest
			// untouched.
			if (world.func_180495_p(position).func_177230_c() != Blocks.field_150355_j && world.func_180495_p(position).func_177230_c() != Blocks.field_150432_aD) {
				if (world.func_180495_p(position).func_177230_c() == Blocks.field_150353_l || world.func_180495_p(position).func_177230_c() == Blocks.field_150343_Z) {
					world.func_175656_a(position, Blocks.field_150343_Z.func_176223_P());
					// The registered value is time × 50 truncated toward zero, so time 2.5 gives
					// 125 and time 0.01 gives 0.
					EventHandlerFreezeBlock.setFreezeBlock(world, pos, (long)(time * 50.0));
				}
			} else {
				world.func_175656_a(position, Blocks.field_150432_aD.func_176223_P());
				EventHandlerFreezeBlock.setFreezeBlock(world, pos, (long)(time * 50.0));
			}
		}

	}
}
