/*
 * Provides an area version of PieceTrickFreezeBlock that calls its freezeBlock for every block in
 * a flat disc around a position. The disc lies in the layer of the target block. Compilation
 * checks an optional time and an integer radius from 1 to 10 and scales the cost with the radius.
 * At run time a missing time defaults to 20.
 */
package net.norvitra.psiaddon.common.spell.trick.block;

import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;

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

public class PieceTrickFreezeBlockRadius extends PieceTrick {
	SpellParam position;
	SpellParam time;
	SpellParam radius;

	public PieceTrickFreezeBlockRadius(Spell spell) {
		super(spell);
	}

	public void initParams() {
		this.addParam(this.position = new ParamVector("psi.spellparam.position", SpellParam.BLUE, false, false));
		this.addParam(this.time = new ParamNumber("psi.spellparam.time", SpellParam.RED, true, false));
		this.addParam(this.radius = new ParamNumber("psi.spellparam.radius", SpellParam.RED, false, false));
	}

	public void addToMetadata(SpellMetadata meta) throws SpellCompilationException {
		super.addToMetadata(meta);
		Double timeVal = this.getParamEvaluation(this.time);
		// The time passes when it is null or lies in (0, 2400]. So 2400 passes, while 0 and 2400.5
		// throw.
		if (timeVal == null || !(timeVal <= 0.0) && !(timeVal > 2400.0)) {
			Double radiusVal = this.getParamEvaluation(this.radius);
			// The radius must be a whole number from 1 to 10. For example 2.5 fails the integer
			// test and 11 fails the range test.
			if (radiusVal != null && !(radiusVal < 1.0) && !(radiusVal > 10.0) && radiusVal.intValue() == radiusVal.doubleValue()) {
				meta.addStat(EnumSpellStat.POTENCY, 15);
				// Cost grows by 20 per unit of radius, so radius 3 costs 60 while potency stays
				// 15.
				meta.addStat(EnumSpellStat.COST, radiusVal.intValue() * 20);
			} else {
				throw new SpellCompilationException("psi.spellerror.nonpositiveinteger", this.x, this.y);
			}
		} else {
			throw new SpellCompilationException("psi.spellerror.nonpositiveinteger", this.x, this.y);
		}
	}

	public Object execute(SpellContext context) throws SpellRuntimeException {
		Vector3 positionVal = this.getParamValue(context, this.position);
		Double timeVal = this.getParamValue(context, this.time);
		Double radiusVal = this.getParamValue(context, this.radius);
		if (positionVal == null) {
			throw new SpellRuntimeException("psi.spellerror.nullvector");
		} else if (!context.isInRadius(positionVal)) {
			throw new SpellRuntimeException("psi.spellerror.outsideradius");
		} else {
			if (timeVal == null) {
				// The default of 20 becomes a value of 1000 after freezeBlock multiplies it by 50.
				timeVal = 20.0;
			}

			BlockPos pos = new BlockPos(positionVal.x, positionVal.y, positionVal.z);

			// Only offsets in x and z are visited, so the y level of pos never changes.
			for(double x = -radiusVal; x <= radiusVal; ++x) {
				for(double z = -radiusVal; z <= radiusVal; ++z) {
					// An offset is kept when its point lies within radiusVal of the centre block.
					// With radius 1 the centre and its four edge neighbours pass, and the corners
					// at about 1.41 are skipped.
					if(new Vector3(pos.func_177958_n() + x, pos.func_177956_o(), pos.func_177952_p() + z).subtract(new Vector3(new Vec3d(pos))).mag() <= radiusVal) {
						PieceTrickFreezeBlock.freezeBlock(context.caster.func_130014_f_(), pos.func_177963_a(x, 0.0, z), timeVal);
					}
				}
			}

			return null;
		}
	}
}
