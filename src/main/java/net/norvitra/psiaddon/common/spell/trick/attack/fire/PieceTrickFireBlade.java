/*
 * Fire blade projectile trick. It adds a length and a rotation number parameter, and at compile
 * time rejects lengths outside 1 to 20 and adds a cost that grows with length and power. When cast
 * on the server it spawns an EntityFireBlade with that length, the rotation and a yaw, then plays
 * a fire sound.
 */
package net.norvitra.psiaddon.common.spell.trick.attack.fire;

import net.minecraft.util.SoundCategory;
import net.minecraft.world.World;
import net.norvitra.psiaddon.common.entity.EntityElementalProjectile;
import net.norvitra.psiaddon.common.entity.projectile.EntityFireBlade;
import net.norvitra.psiaddon.common.handler.SoundHandler;
import net.norvitra.psiaddon.common.lib.LibElements;
import net.norvitra.psiaddon.common.spell.trick.specialized.PieceTrickSpecializedProjectile;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.EnumSpellStat;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellCompilationException;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.api.spell.SpellMetadata;
import vazkii.psi.api.spell.SpellParam;
import vazkii.psi.api.spell.param.ParamNumber;

public class PieceTrickFireBlade extends PieceTrickSpecializedProjectile {

	/**
	 * Both are assigned in initParams and read at compile time and at cast time.
	 */
	SpellParam length;
	SpellParam rotation;
	
    public PieceTrickFireBlade(Spell spell) {
        super(spell, LibElements.COST_FIRE, LibElements.ITEM_FIRE);
    }

	@Override
	public void initParams() {
		super.initParams();

		addParam(length = new ParamNumber("psi.spellparam.length", SpellParam.GREEN, false, true));
		// Rotation differs from length only in the third flag; a null rotation is read as 0 when
		// spawning.
		addParam(rotation = new ParamNumber("psi.spellparam.rotation", SpellParam.YELLOW, true, true));
	}

	@Override
	public void addToMetadata(SpellMetadata meta) throws SpellCompilationException {
		super.addToMetadata(meta);

		Double powerVal = this.getParamEvaluation(power);
		Double length = this.getParamEvaluation(this.length);

		// A length that is missing or outside 1 to 20 inclusive fails compilation, so 0.5 or 21
		// are rejected while 1 and 20 pass.
		if (length == null || length < 1 || length > 20)
			throw new SpellCompilationException("psi.spellerror.nonpositivevalue", x, y);
		
		// The cost grows with length × power. Length 6 and power 1 gives 200.
		meta.addStat(EnumSpellStat.COST, (int) (length / 3.0 * powerVal * 100.0));
	}

    @Override
    public EntityElementalProjectile spawnEntity(World world, double x, double y, double z, float power, Vector3 motion, SpellContext context) {
        if(world.field_72995_K)
            return null;

		Double length = this.getParamValue(context, this.length);
		Double rotation = this.getParamValue(context, this.rotation);
		
		if (rotation == null) rotation = 0D;
		
		EntityFireBlade proj = new EntityFireBlade(world, x, y, z, motion.toVec3D(), power, context.caster);
		// The caster's yaw is used only when the focal point is the caster itself; for any other
		// focal point the yaw is 0.
		proj.setInfo(length.floatValue(), context.focalPoint == context.caster ? context.caster.field_70177_z : 0, rotation.floatValue());
		proj.setCaster(context.caster);

		world.func_72838_d(proj);

		// The caster is passed as the sound's player argument, whereas PieceTrickFireBall passes
		// null.
		world.func_184148_a(context.caster, x, y, z, SoundHandler.fire, SoundCategory.NEUTRAL, 0.5F, 1.5F);
		return proj;
    }
}
