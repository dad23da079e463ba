/*
 * Launches a magical nuke entity from a point along a direction, both of which may come from a
 * vector wrapper parameter. executeSpell fills a missing direction from the caster, and a missing
 * position from a spot just ahead of the caster. It then checks the spell radius and passes both
 * values to spawnEntity. spawnEntity builds the entity, tints it with the caster's CAD colour and
 * adds it to the world itself.
 */
package net.norvitra.psiaddon.common.spell.trick.attack.ultimate;

import net.minecraft.world.World;
import net.norvitra.psiaddon.common.entity.EntityElementalProjectile;
import net.norvitra.psiaddon.common.entity.EntityMagicalNuke;
import net.norvitra.psiaddon.common.lib.LibElements;
import net.norvitra.psiaddon.common.spell.trick.specialized.PieceTrickSpecializedProjectile;
import net.norvitra.psiaddon.common.spell.wrapper.ParamVectorWrapper;
import net.norvitra.psiaddon.common.spell.wrapper.VectorWrapper;
import net.norvitra.psiaddon.common.util.UParticles;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.EnumSpellStat;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellCompilationException;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.api.spell.SpellMetadata;
import vazkii.psi.api.spell.SpellParam;
import vazkii.psi.api.spell.SpellRuntimeException;

public class PieceTrickMagicalNuke extends PieceTrickSpecializedProjectile {
    public PieceTrickMagicalNuke(Spell spell) {
        super(spell, 0.0D, LibElements.ITEM_ULTIMATE);
    }
    public void initParams() {
        // Registers only the wrapper and does not call the parent's initParams.
        this.addParam(this.vectorWrapper = new ParamVectorWrapper("psi.spellparam.spellparameters", SpellParam.BLUE,true,false));
    }

    public void addToMetadata(SpellMetadata meta) throws SpellCompilationException {
        // These stats are fixed and ignore the parameters; the parent's addToMetadata is not
        // called.
        meta.addStat(EnumSpellStat.POTENCY, 300);
        meta.addStat(EnumSpellStat.COST, 5000);
    }
    @Override
    public void executeSpell(SpellContext context) throws SpellRuntimeException {
        VectorWrapper vectorWrapperVal = this.getParamValue(context, this.vectorWrapper);
        Vector3 directionVal = null;
        Vector3 positionVal = null;
        if(vectorWrapperVal != null)
        {
            directionVal = vectorWrapperVal.direction;
            positionVal = vectorWrapperVal.position;
        }

        if(directionVal == null)
            directionVal = new Vector3(context.caster.func_70040_Z());
        // The direction is normalised before it is scaled below, so the default spawn offset is
        // half a unit horizontally whatever the input length.
        directionVal.normalize();

        if(positionVal == null)
            positionVal = new Vector3(context.caster.func_174791_d()).add(directionVal.x * 0.5, context.caster.func_70047_e() - (double) 0.1F, directionVal.z * 0.5);

        if(!context.isInRadius(positionVal))
            throw new SpellRuntimeException("psi.spellerror.outsideradius");

        if(!context.caster.func_130014_f_().field_72995_K)
            spawnEntity(context.caster.func_130014_f_(), positionVal.x, positionVal.y, positionVal.z, 0, directionVal, context);
    }
    @Override
    public EntityElementalProjectile spawnEntity(World world, double x, double y, double z, float power, Vector3 velocity, SpellContext context) {
        int color = UParticles.getCADColourFromPlayer(context.caster);
        EntityMagicalNuke magicalNuke = new EntityMagicalNuke(world, x, y, z, velocity.toVec3D(), context.caster);
        magicalNuke.setPower(color);
        world.func_72838_d(magicalNuke);
        return magicalNuke;
    }
}
