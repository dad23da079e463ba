/*
 * Adds an optional power parameter to the wall trick, counted as 1 when unset both when compiling
 * and when building. Its addToMetadata replaces the wall's without calling super, so it alone
 * validates the sizes, allowing width down to 0.5, and adds cost, potency, complexity and
 * projection; buildWall reads power and forwards to the seven-argument buildWall.
 */
package net.norvitra.psiaddon.common.spell.trick.specialized;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.EnumSpellStat;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellCompilationException;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.api.spell.SpellMetadata;
import vazkii.psi.api.spell.SpellParam;
import vazkii.psi.api.spell.SpellRuntimeException;
import vazkii.psi.api.spell.param.ParamNumber;

/**
 * Base class for a wall that is built by this spell and takes a damage multiplier
 */

public abstract class PieceTrickSpecializedWallDamage extends PieceTrickSpecializedWall
{
	protected SpellParam damageMultiplier;

	public PieceTrickSpecializedWallDamage(Spell spell, double costMultiplier, String requiredItem)
	{
		super(spell, costMultiplier, requiredItem);
	}

	@Override
	public void initParams()
	{
		super.initParams();
        // Added after the wall's two parameters; it may be left unset, and a null value counts as
        // power 1.
        this.addParam(damageMultiplier = new ParamNumber("psi.spellparam.power", SpellParam.RED, true, true));
	}

	@Override
	public void addToMetadata(SpellMetadata meta) throws SpellCompilationException
	{
		Double damageMultiplierVal = this.getParamEvaluation(this.damageMultiplier);
		Vector3 wallParamWrapperVal = this.getParamEvaluation(this.wallParameterWrapper);
		if (wallParamWrapperVal == null) throw new SpellCompilationException("psi.spellerror.unsetparam", this.x, this.y);

		double lengthVal = wallParamWrapperVal.x;
		double heightVal = wallParamWrapperVal.y;
		double widthVal = wallParamWrapperVal.z;
		if (damageMultiplierVal == null)
		{
			damageMultiplierVal = 1D;
		}
		if (damageMultiplierVal <= 0 || damageMultiplierVal > 10 || widthVal < 0.5 || widthVal > 32 || heightVal < 1 || heightVal > 32 || lengthVal < 1 || lengthVal > 32)
			throw new SpellCompilationException("psi.spellerror.nonpositivevalue", this.x, this.y);
		// Power 1, length 10, width 0.5, height 5 and costMultiplier 1 give 1 * 1 * 1 * 1 * 400 =
		// 400.
		meta.addStat(EnumSpellStat.COST, (int) (damageMultiplierVal * (lengthVal / 10D) * (widthVal / 0.5D) * (heightVal / 5D) * 400 * this.costMultiplier));
		meta.addStat(EnumSpellStat.POTENCY, 150);
		meta.addStat(EnumSpellStat.COMPLEXITY, 1);
		meta.addStat(EnumSpellStat.PROJECTION, 1);
	}

	@Override
	public void buildWall(SpellContext context, float height, float width, float length, Vector3 position, float yaw) throws SpellRuntimeException
	{
		Double damageMultiplierVal = this.getParamValue(context, this.damageMultiplier);
		if (damageMultiplierVal == null)
		{
			damageMultiplierVal = 1D;
		}
		// The run-time power, or 1 when it is null, is passed on as a float.
		this.buildWall(context, height, width, length, position, yaw, damageMultiplierVal.floatValue());
	}

	/**
	 * Receives the sizes, position and yaw from the wall's executeSpell, plus the power.
	 */
	public abstract void buildWall(SpellContext context, float height, float width, float length, Vector3 position, float yaw, float damageMultiplier) throws SpellRuntimeException;
}
