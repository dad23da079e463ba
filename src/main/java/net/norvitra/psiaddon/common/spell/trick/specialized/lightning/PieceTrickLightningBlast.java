/*
 * Runs a lightning blast. TrickLightningBlast applies the effect in the caster's world, and a
 * packet with the blast's position, direction, size and multiplier goes to players within 64 of
 * it. A loud electric sound follows; unlike the ice blast, this sound does not depend on
 * loopcasting.
 */
package net.norvitra.psiaddon.common.spell.trick.specialized.lightning;

import net.minecraft.util.SoundCategory;
import net.norvitra.psiaddon.common.handler.SoundHandler;
import net.norvitra.psiaddon.common.lib.LibSpecializations;
import net.norvitra.psiaddon.common.network.Tricks.elementalblast.MessageTrickLightningBlast;
import net.norvitra.psiaddon.common.spell.trick.common.elementalblast.TrickLightningBlast;
import net.norvitra.psiaddon.common.spell.trick.specialized.PieceTrickSpecializedBlast;
import net.norvitra.psiaddon.common.util.UNetwork;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellContext;

public class PieceTrickLightningBlast extends PieceTrickSpecializedBlast {
    public PieceTrickLightningBlast(Spell spell) {
        super(spell, LibSpecializations.COST_LIGHTNING, LibSpecializations.ITEM_LIGHTNING);
    }

    @Override
    public void doBlast(SpellContext context, double damageMultiplier, double length, double diameter, Vector3 direction, Vector3 position) {
        new TrickLightningBlast().doBlast(context.caster.field_70170_p, context.caster, damageMultiplier, length, diameter, direction, position);
        UNetwork.sendPacketToPlayers(context.caster.field_70170_p, position, 64D, new MessageTrickLightningBlast(position.x, position.y, position.z, direction.x, direction.y, direction.z, length, diameter, damageMultiplier));
        // Uses volume 10 and pitch 1.5, the same for every cast.
        context.caster.field_70170_p.func_184148_a(null, position.x, position.y, position.z, SoundHandler.electricity, SoundCategory.BLOCKS, 10f, 1.5f);
    }
}
