/*
 * Air blast trick: doBlast hands the actual effect to a new TrickAirBlast using the caster's
 * world. It then sends the origin, direction, reach and angle to players near the origin in a
 * MessageTrickAirBlast and plays the short wind sound at the origin.
 */
package net.norvitra.psiaddon.common.spell.trick.specialized.air;

import net.minecraft.util.SoundCategory;
import net.norvitra.psiaddon.common.handler.SoundHandler;
import net.norvitra.psiaddon.common.lib.LibSpecializations;
import net.norvitra.psiaddon.common.network.Tricks.elementalblast.MessageTrickAirBlast;
import net.norvitra.psiaddon.common.spell.trick.common.elementalblast.TrickAirBlast;
import net.norvitra.psiaddon.common.spell.trick.specialized.PieceTrickSpecializedBlast;
import net.norvitra.psiaddon.common.util.UNetwork;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellContext;

public class PieceTrickAirBlast extends PieceTrickSpecializedBlast {

    public PieceTrickAirBlast(Spell spell) {
        super(spell, LibSpecializations.COST_AIR, LibSpecializations.ITEM_AIR);
    }

    @Override
    public void doBlast(SpellContext context, double power, double reach, double angle, Vector3 direction, Vector3 origin) {
        new TrickAirBlast().doBlast(context.caster.field_70170_p, context.caster, power, reach, angle, direction, origin);

        // Power is not part of the packet; receivers get only origin, direction, reach and angle,
        // with 64 passed along with the origin.
        UNetwork.sendPacketToPlayers(context.caster.field_70170_p, origin, 64, new MessageTrickAirBlast(origin.x, origin.y, origin.z, direction.x, direction.y, direction.z, reach, angle));

        context.caster.field_70170_p.func_184148_a(null, origin.x, origin.y, origin.z, SoundHandler.windShort, SoundCategory.BLOCKS, 1.5F, 1.5F);
    }
}
