// Stand-in for Psi's nearby-entities selector: living entities around a position (default the focal point) within a radius.
package vazkii.psi.common.spell.selector.entity;

import java.util.ArrayList;
import java.util.List;

import com.google.common.base.Predicate;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.math.AxisAlignedBB;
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
import vazkii.psi.api.spell.piece.PieceSelector;
import vazkii.psi.api.spell.wrapper.EntityListWrapper;

public class PieceSelectorNearby extends PieceSelector {

	public static final double MAX_RADIUS = SpellContext.MAX_DISTANCE;

	SpellParam position;
	SpellParam radius;

	public PieceSelectorNearby(Spell spell) {
		super(spell);
	}

	@Override
	public void initParams() {
		addParam(position = new ParamVector(SpellParam.GENERIC_NAME_POSITION, SpellParam.BLUE, true, false));
		addParam(radius = new ParamNumber(SpellParam.GENERIC_NAME_RADIUS, SpellParam.GREEN, true, false));
	}

	@Override
	public void addToMetadata(SpellMetadata meta) throws SpellCompilationException {
		meta.addStat(EnumSpellStat.COMPLEXITY, 1);
	}

	/** Which found entities are kept: living ones that are alive. */
	public Predicate<Entity> getTargetPredicate() {
		return (e) -> e instanceof EntityLivingBase && !e.field_70128_L;
	}

	@Override
	public Object execute(SpellContext context) throws SpellRuntimeException {
		Vector3 positionVal = this.<Vector3>getParamValue(context, position);
		Double radiusVal = this.<Double>getParamValue(context, radius);

		Vector3 center = positionVal == null ? Vector3.fromEntity(context.focalPoint) : positionVal;
		if(!context.isInRadius(center))
			throw new SpellRuntimeException(SpellRuntimeException.OUTSIDE_RADIUS);
		double r = radiusVal == null ? MAX_RADIUS : Math.min(MAX_RADIUS, radiusVal);

		AxisAlignedBB box = new AxisAlignedBB(center.x - r, center.y - r, center.z - r, center.x + r, center.y + r, center.z + r);
		Predicate<Entity> predicate = getTargetPredicate();
		List<Entity> found = new ArrayList<>();
		for(Entity e : context.caster.field_70170_p.func_72872_a(Entity.class, box))
			if(predicate.apply(e) && context.isInRadius(e)
					&& Vector3.fromEntity(e).subtract(center).mag() <= r)
				found.add(e);
		return new EntityListWrapper(found);
	}

	@Override
	public Class<?> getEvaluationType() {
		return EntityListWrapper.class;
	}
}
