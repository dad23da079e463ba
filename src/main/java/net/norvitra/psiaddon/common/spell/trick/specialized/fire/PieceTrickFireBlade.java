/*
 * Fire blade projectile trick that adds length and rotation parameters to the inherited projectile
 * parameters. addToMetadata checks the length and adds cost from length and power when the spell
 * compiles. spawnEntity reads both values when the spell is cast and passes them, with a yaw, to
 * EntityFireBlade through setInfo.
 */
package net.norvitra.psiaddon.common.spell.trick.specialized.fire;

import net.minecraft.util.SoundCategory;
import net.minecraft.world.World;
import net.norvitra.psiaddon.common.entity.EntityElementalProjectile;
import net.norvitra.psiaddon.common.entity.projectile.EntityFireBlade;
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

public class PieceTrickFireBlade extends PieceTrickSpecializedProjectile {
    SpellParam length, rotation;

    public PieceTrickFireBlade(Spell spell) {
        super(spell, LibSpecializations.COST_FIRE, LibSpecializations.ITEM_FIRE);
    }

    @Override
    public void initParams() {
        super.initParams();

        addParam(length = new ParamNumber("psi.spellparam.length", SpellParam.GREEN, false, true));
        addParam(rotation = new ParamNumber("psi.spellparam.rotation", SpellParam.YELLOW, true, true));
    }

    @Override
    public void addToMetadata(SpellMetadata meta) throws SpellCompilationException {
        super.addToMetadata(meta);
        Double powerVal = this.<Double>getParamEvaluation(power);
        Double lengthVal = this.<Double>getParamEvaluation(length);
        // Length must be from 1 to 20 inclusive, and cost grows by (length/3)*power*100, so length
        // 6 with power 2 adds 400. A length outside that range, or one with no value at compile
        // time, fails compilation.
        if(lengthVal != null && !(lengthVal < 1.0D) && !(lengthVal > 20.0D)){
            meta.addStat(EnumSpellStat.COST, (int) ((lengthVal / 3) * powerVal * 100));
        }
        else throw new SpellCompilationException("psi.spellerror.nonpositivevalue", this.x, this.y);
    }

    @Override
    public EntityElementalProjectile spawnEntity(World world, double x, double y, double z, float power, Vector3 direction, SpellContext context) {
        if(world.field_72995_K) return null;
        Double lengthVal = getParamValue(context, length);
        Double rotationVal = getParamValue(context, rotation);
        // An unset rotation counts as 0.
        if(rotationVal == null) rotationVal = 0D;
        EntityFireBlade blade = new EntityFireBlade(world, x, y, z, direction.toVec3D(), power, context.caster);
        // The caster's yaw is used only when the spell's focal point is the caster object itself;
        // otherwise the yaw is 0.
        blade.setInfo(lengthVal.floatValue(), context.focalPoint == context.caster ? context.caster.field_70177_z : 0, rotationVal.floatValue());
        blade.setCaster(context.caster);
        world.func_72838_d(blade);
        world.func_184148_a(context.caster, x, y, z, SoundHandler.fire, SoundCategory.NEUTRAL, 0.5F, 1.5F); //sound
        return blade;
    }
}
