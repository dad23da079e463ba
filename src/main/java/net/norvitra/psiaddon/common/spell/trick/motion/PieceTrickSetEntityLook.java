/*
 * A Psi trick with an entity input and a vector input. execute refuses a non-living or
 * out-of-radius target and a missing or zero-length vector, then hands both to the static
 * setEntityLook. That method normalises a copy of the vector, derives field_70177_z and
 * field_70125_A from it with atan2 and asin, mirrors the first into field_70759_as, and calls
 * func_70634_a for an EntityPlayerMP.
 */
package net.norvitra.psiaddon.common.spell.trick.motion;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayerMP;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.EnumSpellStat;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellCompilationException;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.api.spell.SpellMetadata;
import vazkii.psi.api.spell.SpellParam;
import vazkii.psi.api.spell.SpellRuntimeException;
import vazkii.psi.api.spell.param.ParamEntity;
import vazkii.psi.api.spell.param.ParamVector;
import vazkii.psi.api.spell.piece.PieceTrick;

/**
 * Spell piece that turns a living entity to look along a given vector.
 */
public class PieceTrickSetEntityLook extends PieceTrick {

    SpellParam target;
    SpellParam look;

    public PieceTrickSetEntityLook(Spell spell) {
        super(spell);
    }

    @Override
    public void initParams() {
        addParam(target = new ParamEntity("psi.spellparam.target", SpellParam.YELLOW, false, false));
        addParam(look = new ParamVector("psi.spellparam.ray", SpellParam.GREEN, false, false));
    }

    @Override
    public void addToMetadata(SpellMetadata meta) throws SpellCompilationException {
        super.addToMetadata(meta);

        // Unlike the two cancel tricks, this piece adds 10 potency and 10 cost to the spell's
        // totals.
        meta.addStat(EnumSpellStat.POTENCY, 10);
        meta.addStat(EnumSpellStat.COST, 10);
    }

    @Override
    public Object execute(SpellContext context) throws SpellRuntimeException {
        Entity targetVal = this.<Entity>getParamValue(context, target);
        Vector3 lookVal = this.<Vector3>getParamValue(context, look);

        context.verifyEntity(targetVal);

        // instanceof also rejects null, so only a living entity reaches the later checks.
        if (!(targetVal instanceof EntityLivingBase))
            throw new SpellRuntimeException("psi.spellerror.nulltarget");
        if (!context.isInRadius(targetVal))
            throw new SpellRuntimeException("psi.spellerror.outsideradius");
        // A missing vector and a zero-length one share the nullvector key; a zero vector has no
        // direction to derive angles from.
        if (lookVal == null || lookVal.mag() == 0)
            throw new SpellRuntimeException("psi.spellerror.nullvector");

        setEntityLook(targetVal, lookVal);
        return null;
    }

    /**
     * Yaw 0 looks along +z and grows toward -x; pitch is positive when looking down. A living
     * entity's head turns with it, and a player gets the new angles sent to its client.
     */
    public static void setEntityLook(Entity entity, Vector3 look) {
        // copy() is taken first so normalising does not alter the vector passed in, which is the
        // spell's own parameter value.
        Vector3 dir = look.copy().normalize();
        // Worked values: (0, 0, 1) gives 0, (1, 0, 0) gives atan2(-1, 0) = -90, and (0, 0, -1)
        // gives -180, because -0.0 goes into atan2 with a negative second argument.
        entity.field_70177_z = (float) Math.toDegrees(Math.atan2(-dir.x, dir.z));
        // dir.y lies in [-1, 1] after normalising, so asin is defined and the result is in [-90,
        // 90]. For example, (0, -1, 0) gives 90, and (1, 1, 0), with y about 0.707, gives -45.
        entity.field_70125_A = (float) Math.toDegrees(Math.asin(-dir.y));
        if (entity instanceof EntityLivingBase)
            ((EntityLivingBase) entity).field_70759_as = entity.field_70177_z;
        // The coordinates passed are the entity's own current ones, so the call leaves its
        // position where it was.
        if (entity instanceof EntityPlayerMP)
            entity.func_70634_a(entity.field_70165_t, entity.field_70163_u, entity.field_70161_v);
    }
}
