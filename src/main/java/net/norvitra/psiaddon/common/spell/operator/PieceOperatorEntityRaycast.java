/*
 * Finds the first entity from an input list that lies on a ray. execute reads an origin, a
 * direction and the list, and rejects a null origin or direction. It then passes them to raycast
 * with a fixed length of 32. When nothing is hit, it raises a null-target error instead of
 * returning null.
 */
package net.norvitra.psiaddon.common.spell.operator;

import java.util.List;

import net.minecraft.entity.Entity;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.api.spell.SpellParam;
import vazkii.psi.api.spell.SpellRuntimeException;
import vazkii.psi.api.spell.param.ParamEntityListWrapper;
import vazkii.psi.api.spell.param.ParamVector;
import vazkii.psi.api.spell.piece.PieceOperator;
import vazkii.psi.api.spell.wrapper.EntityListWrapper;

public class PieceOperatorEntityRaycast extends PieceOperator {

	public PieceOperatorEntityRaycast(Spell spell) {
		super(spell);
	}

	SpellParam origin;
	SpellParam ray;
	SpellParam list;

	@Override
	public void initParams() {
		addParam(origin = new ParamVector("psi.spellparam.position", SpellParam.BLUE, false, false));
		addParam(ray = new ParamVector("psi.spellparam.ray", SpellParam.GREEN, false, false));
		addParam(list = new ParamEntityListWrapper("psi.spellparam.target", SpellParam.YELLOW, false, false));
	}

	@Override
	public Class<?> getEvaluationType() {
		return Entity.class;
	}

	@Override
	public Object execute(SpellContext context) throws SpellRuntimeException {
		Vector3 originVal = this.getParamValue(context, origin);
		Vector3 rayVal = this.getParamValue(context, ray);
		EntityListWrapper listVal = this.getParamValue(context, list);

		if (originVal == null || rayVal == null)
			throw new SpellRuntimeException("psi.spellerror.nullvector");

		// The length counts multiples of the direction vector, because raycast scales the
		// direction by the step. A unit direction covers 32 blocks; a direction of length 2 covers
		// 64.
		double maxLen = 32;

		Entity entity = raycast(listVal.unwrap(), originVal, rayVal, maxLen);
		if (entity == null)
			throw new SpellRuntimeException("psi.spellerror.nulltarget");

		return entity;
	}

	// Steps along the ray in half-block increments and returns the first listed entity whose bounding box contains the point
	private static Entity raycast(List<Entity> entityList, Vector3 origin,
			Vector3 direction, double length) {

		// For example, origin (0,0,0) and direction (1,0,0) sample (0,0,0), (0.5,0,0) and so on up
		// to (31.5,0,0), which is 64 points in all.
		for (double i = 0; i < length; i += 0.5) {
			Vector3 pos = origin.copy().add(direction.copy().multiply(i));

			// At each point, entities are tested in list order. The point nearest the origin
			// decides first, and list order only breaks ties at the same point.
			for (Entity entity : entityList) {
				if (entity.func_174813_aQ().func_72318_a(pos.toVec3D()))
					return entity;
			}
		}

		return null;
	}
}
