/*
 * Air blast trick: doBlast hands the effect itself to a fresh TrickAirBlast, then sends
 * MessageTrickAirBlast with position, direction, length and diameter to players within 64 blocks
 * of the blast origin, and plays the short wind sound there.
 */
package net.norvitra.psiaddon.common.spell.trick.attack.air;

import net.minecraft.util.SoundCategory;
import net.norvitra.psiaddon.common.handler.SoundHandler;
import net.norvitra.psiaddon.common.lib.LibElements;
import net.norvitra.psiaddon.common.network.Tricks.elementalblast.MessageTrickAirBlast;
import net.norvitra.psiaddon.common.spell.trick.attack.PieceTrickElementalBlast;
import net.norvitra.psiaddon.common.spell.trick.common.elementalblast.TrickAirBlast;
import net.norvitra.psiaddon.common.util.UNetwork;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellContext;

public class PieceTrickAirBlast extends PieceTrickElementalBlast {
    public PieceTrickAirBlast(Spell spell) {
        super(spell, LibElements.COST_AIR, LibElements.ITEM_AIR);
    }

    @Override
    public void doBlast(SpellContext context, double damageMultiplier, double length, double diameter, Vector3 directionVal, Vector3 positionVal) {
        // A new TrickAirBlast is built for each cast and given the caster's world and the caster
        // along with the blast geometry.
        new TrickAirBlast().doBlast(context.caster.field_70170_p, context.caster, damageMultiplier, length, diameter, directionVal, positionVal);
        // The 64 is the send range around positionVal, not the blast length.
        UNetwork.sendPacketToPlayers(context.caster.field_70170_p, positionVal, 64, new MessageTrickAirBlast(positionVal.x, positionVal.y, positionVal.z, directionVal.x, directionVal.y, directionVal.z, length, diameter));
        context.caster.field_70170_p.func_184148_a(null, positionVal.x, positionVal.y, positionVal.z, SoundHandler.windShort, SoundCategory.BLOCKS, 1.5F, 1.5F);
    }
}
