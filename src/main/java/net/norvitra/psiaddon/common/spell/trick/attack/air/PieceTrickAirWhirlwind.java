/*
 * Air whirlwind projectile: adds a height parameter to the base projectile parameters, charges
 * extra compile-time cost from height and power, and at cast time spawns an EntityAirWhirlwind
 * carrying that height, records the caster and plays the wind gust sound from the entity.
 */
package net.norvitra.psiaddon.common.spell.trick.attack.air;

import net.minecraft.world.World;
import net.norvitra.psiaddon.common.entity.EntityElementalProjectile;
import net.norvitra.psiaddon.common.entity.projectile.EntityAirWhirlwind;
import net.norvitra.psiaddon.common.handler.SoundHandler;
import net.norvitra.psiaddon.common.lib.LibElements;
import net.norvitra.psiaddon.common.spell.trick.attack.PieceTrickElementalProjectile;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.EnumSpellStat;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellCompilationException;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.api.spell.SpellMetadata;
import vazkii.psi.api.spell.SpellParam;
import vazkii.psi.api.spell.param.ParamNumber;

public class PieceTrickAirWhirlwind extends PieceTrickElementalProjectile {
    SpellParam height;

    public PieceTrickAirWhirlwind(Spell spell) {
        super(spell, LibElements.COST_AIR, LibElements.ITEM_AIR);
    }

    @Override
    public void initParams() {
        super.initParams();
        this.addParam(this.height = new ParamNumber("psi.spellparam.height", SpellParam.PURPLE, false, true));
    }

    @Override
    public void addToMetadata(SpellMetadata meta) throws SpellCompilationException {
        super.addToMetadata(meta);
        Double powerVal = this.getParamEvaluation(this.power);
        Double heightVal = this.getParamEvaluation(this.height);
        // Height must evaluate to between 1 and 30 inclusive, or compilation fails. Added cost is
        // height / 8 * power * 175, truncated: height 8 and power 2 add 350, height 4 and power 1
        // give 87.5, stored as 87.
        if (heightVal != null && heightVal >= 1 && heightVal <= 30) {
            meta.addStat(EnumSpellStat.COST, (int) ((heightVal / 8.0) * powerVal * 175));
        } else {
            throw new SpellCompilationException("psi.spellerror.nonpositivevalue", new Object[]{this.x, this.y});
        }
    }

    @Override
    public EntityElementalProjectile spawnEntity(World world, double x, double y, double z, float power, Vector3 velocity, SpellContext context) {
        if (world.field_72995_K) return null;
        // The runtime height is not range-checked again; it is narrowed to float for the entity.
        Double heightVal = this.getParamValue(context, this.height);
        EntityAirWhirlwind airWhirlwind = new EntityAirWhirlwind(world, x, y, z, velocity.toVec3D(), power, heightVal.floatValue(), context.caster);

        airWhirlwind.setCaster(context.caster);
        world.func_72838_d(airWhirlwind);
        // The sound is played through the spawned entity rather than the world, at volume 50.
        airWhirlwind.func_184185_a(SoundHandler.windGust, 50, 1);
        return airWhirlwind;
    }
}
