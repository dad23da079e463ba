/*
 * Spell trick that sends the caster one network message for each entity in a list, carrying that
 * entity and a duration. It also offers a client-side helper that sets an entity's glowing flag
 * through reflection. At compile time the time input must be a positive constant, and the cost is
 * derived from it. At run time the caster is removed from the list, and each remaining entity is
 * verified and radius-checked before its message is sent.
 */
package net.norvitra.psiaddon.common.spell.trick.miscellaneous;

import java.lang.reflect.Field;
import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;
import net.norvitra.psiaddon.common.network.Tricks.tickingability.MessageTrickDetectEntities;

import vazkii.arl.network.NetworkHandler;
import vazkii.psi.api.spell.EnumSpellStat;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellCompilationException;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.api.spell.SpellMetadata;
import vazkii.psi.api.spell.SpellParam;
import vazkii.psi.api.spell.SpellRuntimeException;
import vazkii.psi.api.spell.param.ParamEntityListWrapper;
import vazkii.psi.api.spell.param.ParamNumber;
import vazkii.psi.api.spell.piece.PieceTrick;
import vazkii.psi.api.spell.wrapper.EntityListWrapper;

public class PieceTrickDetectEntities extends PieceTrick {

    SpellParam targets;
    SpellParam time;

    public PieceTrickDetectEntities(Spell spell) {
        super(spell);
    }

    @Override
    public void initParams() {
        addParam(targets= new ParamEntityListWrapper("psi.spellparam.target", SpellParam.YELLOW, false, false));
        addParam(time = new ParamNumber("psi.spellparam.time", SpellParam.BLUE, false,true));
    }

    @Override
    public void addToMetadata(SpellMetadata meta) throws SpellCompilationException {
        super.addToMetadata(meta);

        // Cost rises in steps of 300 for each full 10 units of time. A time of 25 gives (int) 2.5
        // * 300 = 600, and any time below 10 gives a cost of 0.
        Double timeVal = this.getParamEvaluation(time);
        if(timeVal == null || timeVal <= 0)
            throw new SpellCompilationException("psi.spellerror.nonpositivevalue", x, y);

        meta.addStat(EnumSpellStat.POTENCY, 50);
        meta.addStat(EnumSpellStat.COST, (int)(timeVal / 10) * 300);
    }

    @Override
    public Object execute(SpellContext context) throws SpellRuntimeException {
        Double timeVal = this.<Double>getParamValue(context, time);
        List<Entity> targetVals = this.<EntityListWrapper>getParamValue(context, targets).unwrap();

        // Removing the caster from the target list means the caster is never sent a message about
        // itself.
        targetVals.remove(context.caster);

        // Only the caster receives this message.

        for (Entity targetVal : targetVals) {
            context.verifyEntity(targetVal);

            // The first entity outside the radius aborts the loop with an error. Messages already
            // sent for earlier entities in the list are not taken back.
            if (!context.isInRadius(targetVal))
                throw new SpellRuntimeException("psi.spellerror.outsideradius");

            // The caster is cast to EntityPlayerMP, so this path expects a player caster of that
            // type; any other caster type would throw a ClassCastException here.
            NetworkHandler.INSTANCE.sendTo(new MessageTrickDetectEntities(targetVal, timeVal), (EntityPlayerMP) context.caster);
        }

        return null;
    }

    @SideOnly(Side.CLIENT)
    public static void setEntityGlowing(Entity entity, boolean glowing) {

        // Returns without changes for a null entity or when func_70089_S returns false.
        if (entity == null || !entity.func_70089_S())
            return;
        Field glowingField = null;

        // Try the obfuscated field name first, then the deobfuscated one.
        try {
            glowingField = Entity.class.getDeclaredField("field_184238_ar");
        } catch (NoSuchFieldException e) {
            try {
                glowingField = Entity.class.getDeclaredField("glowing");
            } catch (NoSuchFieldException ignored) {
            }
        }

        // If neither field name resolves, the flag is left unchanged instead of an error being
        // raised.
        if (glowingField == null) {
            return;
        }

        // setAccessible lets the reflective write go through whatever the field's access modifier
        // is. An IllegalAccessException after that is swallowed, and the flag keeps its old value.
        glowingField.setAccessible(true);
        try {
            glowingField.setBoolean(entity, glowing);
        } catch (IllegalAccessException ignored) {
        }
    }
}
