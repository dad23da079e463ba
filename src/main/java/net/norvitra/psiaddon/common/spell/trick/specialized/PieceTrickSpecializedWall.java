/*
 * Base for tricks that build a wall from one vector parameter whose x, y and z are length, height
 * and width. addToMetadata rejects any of them outside 1 to 32 and prices the cast from their
 * product; executeSpell finds the wall's position, checks the radius, turns the direction into a
 * yaw angle and passes everything to the subclass's buildWall.
 */
package net.norvitra.psiaddon.common.spell.trick.specialized;

import net.minecraft.util.math.MathHelper;
import net.norvitra.psiaddon.common.spell.wrapper.ParamVectorWrapper;
import net.norvitra.psiaddon.common.spell.wrapper.VectorWrapper;
import net.norvitra.psiaddon.common.util.UVector;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.EnumSpellStat;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellCompilationException;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.api.spell.SpellMetadata;
import vazkii.psi.api.spell.SpellParam;
import vazkii.psi.api.spell.SpellRuntimeException;
import vazkii.psi.api.spell.param.ParamVector;

/**
 * Base class for a wall that is built by this spell
 */

public abstract class PieceTrickSpecializedWall extends PieceTrickSpecialized
{

	protected SpellParam vectorWrapper;
    protected SpellParam wallParameterWrapper;

	public PieceTrickSpecializedWall(Spell spell, double costMultiplier, String requiredItem)
	{
		super(spell, costMultiplier, requiredItem);
	}

	public void initParams()
	{
        // A single vector holds all three sizes, read as x = length, y = height and z = width in
        // both addToMetadata and executeSpell.
        addParam(wallParameterWrapper = new ParamVector("psi.spellparam.wallparamwrapper", SpellParam.BLUE, false, true));
		addParam(vectorWrapper = new ParamVectorWrapper("psi.spellparam.spellparameters", SpellParam.GREEN, true, false));
	}

	@Override
	public void addToMetadata(SpellMetadata meta) throws SpellCompilationException
	{
		super.addToMetadata(meta);

		Vector3 wallParamWrapperVal = this.getParamEvaluation(this.wallParameterWrapper);
		if (wallParamWrapperVal == null) throw new SpellCompilationException("psi.spellerror.unsetparam", this.x, this.y);

		double lengthVal = wallParamWrapperVal.x;
		double heightVal = wallParamWrapperVal.y;
		double widthVal = wallParamWrapperVal.z;
		// Fractions are allowed; each size must lie from 1 to 32 inclusive.
		if (widthVal < 1 || widthVal > 32 || heightVal < 1 || heightVal > 32 || lengthVal < 1 || lengthVal > 32)
			throw new SpellCompilationException("psi.spellerror.nonpositivevalue", this.x, this.y);
		// Length 10, width 1, height 5 and costMultiplier 1 give 1 * 1 * 1 * 200 = 200, truncated
		// by the int cast.
		meta.addStat(EnumSpellStat.COST, (int) ((lengthVal / 10D) * (widthVal / 1D) * (heightVal / 5D) * 200 * this.costMultiplier));
		meta.addStat(EnumSpellStat.POTENCY, 150);
	}

	@Override
	public void executeSpell(SpellContext context) throws SpellRuntimeException
	{
		Vector3 wallParamWrapperVal = this.getParamValue(context, this.wallParameterWrapper);
		VectorWrapper vectorWrapperVal = this.getParamValue(context, this.vectorWrapper);
		// The sizes are not range-checked again here; only the compile-time check in addToMetadata
		// bounds them.
		if (wallParamWrapperVal == null) throw new SpellRuntimeException("psi.spellerror.nullvector");

		Double lengthVal = wallParamWrapperVal.x;
        Double heightVal = wallParamWrapperVal.y;
        Double widthVal = wallParamWrapperVal.z;

		// The position depends on the height and the MIDDLE choice given to
		// UVector.getWallPosition, and only this result is radius-checked.
		Vector3 position = UVector.getWallPosition(context.focalPoint, vectorWrapperVal, heightVal, UVector.EnumPositionInWall.MIDDLE);
		Vector3 direction = UVector.getDirection(context.focalPoint, vectorWrapperVal);
		if (!context.isInRadius(position))
			throw new SpellRuntimeException("psi.spellerror.outsideradius");
		// Yaw is in radians. It comes from the direction's atan2(z, x), or from the focal entity's
		// yaw in degrees when the direction is zero; that yaw is 0 facing +z, where atan2 gives a
		// quarter turn, so a quarter turn is added to it.
		float yaw;
        if (direction.x == 0D && direction.z == 0D) {
            yaw = (float) (context.focalPoint.field_70177_z * Math.PI / 180D + Math.PI / 2D);
        } else {
            yaw = (float) MathHelper.func_181159_b(direction.z, direction.x);
        }
        // Added on both branches: direction (1, 0, 0) gives atan2 0 and so a yaw of a quarter
        // turn, about 1.571.
        yaw += Math.PI / 2D;

        // Sizes go in height, width, length order, unlike the x, y, z packing of the vector, and
        // as floats.
        this.buildWall(context, heightVal.floatValue(), widthVal.floatValue(), lengthVal.floatValue(), position, yaw);
	}

	public abstract void buildWall(SpellContext context, float height, float width, float length, Vector3 position, float yaw) throws SpellRuntimeException;
}
