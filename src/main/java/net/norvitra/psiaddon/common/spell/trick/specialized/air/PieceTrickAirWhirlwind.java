/*
 * Air whirlwind trick: a projectile trick with an extra height parameter. At compile time
 * addToMetadata checks the height and adds a cost driven by height and power. At cast time
 * spawnEntity reads the height again and builds an EntityAirWhirlwind with it.
 */
package net.norvitra.psiaddon.common.spell.trick.specialized.air;

import net.minecraft.world.World;
import net.norvitra.psiaddon.common.entity.EntityElementalProjectile;
import net.norvitra.psiaddon.common.entity.projectile.EntityAirWhirlwind;
import net.norvitra.psiaddon.common.handler.SoundHandler;
import net.norvitra.psiaddon.common.lib.LibSpecializations;
import net.norvitra.psiaddon.common.spell.trick.specialized.PieceTrickSpecializedProjectile;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.EnumSpellStat;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellCompilationException;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.api.spell.SpellMetadata;
import vazkii.psi.api.spell.SpellParam;
import vazkii.psi.api.spell.param.ParamNumber;

public class PieceTrickAirWhirlwind extends PieceTrickSpecializedProjectile {

	SpellParam height;

	public PieceTrickAirWhirlwind(Spell spell) {
		super(spell, LibSpecializations.COST_AIR, LibSpecializations.ITEM_AIR);
	}

	@Override
	public void initParams() {
		super.initParams();
		// Height is added after super.initParams, so the inherited projectile parameters,
		// including the power read below, are registered first.
		addParam(height = new ParamNumber("psi.spellparam.height", SpellParam.PURPLE, false, true));
	}

	@Override
	public void addToMetadata(SpellMetadata meta) throws SpellCompilationException {
		super.addToMetadata(meta);

		Double powerVal = this.<Double>getParamEvaluation(power);
		Double heightVal = this.<Double>getParamEvaluation(height);

		// A missing height or one outside 1 to 30 stops compilation. The cost then adds (height /
		// 8) * power * 175, truncated, on top of what super.addToMetadata recorded: height 8 with
		// power 2 adds 350, and height 16 with power 1.5 adds 525.
		if (heightVal == null || heightVal < 1 || heightVal > 30)
			throw new SpellCompilationException("psi.spellerror.nonpositivevalue", x, y);
		meta.addStat(EnumSpellStat.COST, (int) ((heightVal / 8) * powerVal * 175));
	}

	@Override
	public EntityElementalProjectile spawnEntity(World world, double x, double y, double z, float power, Vector3 direction, SpellContext context) {
		if (world.field_72995_K)
			return null;

		Double heightVal = this.<Double>getParamValue(context, height);

		EntityAirWhirlwind airWhirlwind = new EntityAirWhirlwind(world, x, y, z, direction.toVec3D(), power, heightVal.floatValue(), context.caster);
		airWhirlwind.setCaster(context.caster);
		world.func_72838_d(airWhirlwind);
		airWhirlwind.func_184185_a(SoundHandler.windGust, 50.0f, 1.0f);
		return airWhirlwind;
	}

}
