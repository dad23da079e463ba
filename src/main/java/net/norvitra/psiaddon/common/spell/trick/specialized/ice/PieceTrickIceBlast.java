/*
 * Runs the ice blast for a spell piece. TrickIceBlast does the effect in the caster's world with
 * the given multiplier, size, direction and position. A packet then goes to nearby players, and a
 * sound is played whose kind depends on the caster's loopcasting flag.
 */
package net.norvitra.psiaddon.common.spell.trick.specialized.ice;

import net.minecraft.util.SoundCategory;
import net.norvitra.psiaddon.common.handler.SoundHandler;
import net.norvitra.psiaddon.common.lib.LibSpecializations;
import net.norvitra.psiaddon.common.network.Tricks.elementalblast.MessageTrickIceBlast;
import net.norvitra.psiaddon.common.spell.trick.common.elementalblast.TrickIceBlast;
import net.norvitra.psiaddon.common.spell.trick.specialized.PieceTrickSpecializedBlast;
import net.norvitra.psiaddon.common.util.UNetwork;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.common.core.handler.PlayerDataHandler;

public class PieceTrickIceBlast extends PieceTrickSpecializedBlast {
    public PieceTrickIceBlast(Spell spell) {
        super(spell, LibSpecializations.COST_ICE, LibSpecializations.ITEM_ICE);
    }

    @Override
    public void doBlast(SpellContext context, double damageMultiplier, double length, double diameter, Vector3 direction, Vector3 position) {
        // Hands the blast's damage and shape to a fresh TrickIceBlast with exactly the parameters
        // this piece received.
        new TrickIceBlast().doBlast(context.caster.field_70170_p, context.caster, damageMultiplier, length, diameter, direction, position);
        // Players within 64 of the blast position receive all of its parameters in one message:
        // position, direction, length, diameter and multiplier.
        UNetwork.sendPacketToPlayers(context.caster.field_70170_p, position, 64D, new MessageTrickIceBlast(position.x, position.y, position.z, direction.x, direction.y, direction.z, length, diameter, damageMultiplier));
        // While loopcasting, the quieter and lower wind loop (volume 0.25, pitch 0.75) replaces
        // the full ice sound (volume 1, pitch 1.5).
        if (PlayerDataHandler.get(context.caster).loopcasting) {
            context.caster.field_70170_p.func_184148_a(null, position.x, position.y, position.z, SoundHandler.windLoop, SoundCategory.BLOCKS, 0.25f, 0.75f);
        } else {
            context.caster.field_70170_p.func_184148_a(null, position.x, position.y, position.z, SoundHandler.ice, SoundCategory.BLOCKS, 1f, 1.5f);
        }
    }
}
