/*
 * Returns the entity in an input list that lies furthest from a given position. execute walks the
 * list once, measures each entity's distance from the position with MathHelper.pointDistanceSpace
 * and keeps the largest. If no entity was kept, it raises a null-target error.
 */
package net.norvitra.psiaddon.common.spell.operator;

import net.minecraft.entity.Entity;

import vazkii.psi.api.internal.MathHelper;
import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.api.spell.SpellParam;
import vazkii.psi.api.spell.SpellRuntimeException;
import vazkii.psi.api.spell.param.ParamEntityListWrapper;
import vazkii.psi.api.spell.param.ParamVector;
import vazkii.psi.api.spell.piece.PieceOperator;
import vazkii.psi.api.spell.wrapper.EntityListWrapper;

public class PieceOperatorFurthestFromPoint extends PieceOperator {
	public PieceOperatorFurthestFromPoint(Spell spell) {
		super(spell);
	}

	SpellParam position;
	SpellParam list;

	@Override
	public void initParams() {
		addParam(position = new ParamVector("psi.spellparam.position", SpellParam.BLUE, false, false));
		addParam(list = new ParamEntityListWrapper("psi.spellparam.target", SpellParam.YELLOW, false, false));
	}

	@Override
	public Object execute(SpellContext context) throws SpellRuntimeException {
		EntityListWrapper listVal = this.getParamValue(context, list);
		Vector3 positionVal = this.getParamValue(context, position);
		
		// Because this starts at zero, an entity exactly at the position is never chosen. A list
		// holding only such entities ends in the error.
		double furthest = 0.0;
		Entity furthestEntity = null;

		for(Entity e : listVal) {
			// Null entries are skipped rather than measured.
			if(e == null)
				continue;
			double dist = MathHelper.pointDistanceSpace(positionVal.x, positionVal.y, positionVal.z, e.field_70165_t, e.field_70163_u, e.field_70161_v);
			// The strict comparison keeps the first of several equally distant entities. For
			// example, distances 5, 8, 8 choose the second entity.
			if(dist > furthest) {
				furthest = dist;
				furthestEntity = e;
			}
		}
		
		if(furthestEntity == null)
			throw new SpellRuntimeException("psi.spellerror.nulltarget");

		return furthestEntity;
	}

	@Override
	public Class<?> getEvaluationType() {
		return Entity.class;
	}
}
