/*
 * Psion blast. It hands the blast to a TrickMagicBlast built with no spell, passing the caster's
 * world and the power, length, diameter, direction and focus from the base class. It then sends
 * the same geometry and the caster's colorizer to players within 64 blocks of the focus.
 */
package net.norvitra.psiaddon.common.spell.trick.specialized.psion;

import net.minecraft.item.ItemStack;
import net.norvitra.psiaddon.common.lib.LibSpecializations;
import net.norvitra.psiaddon.common.network.Tricks.elementalblast.MessageTrickMagicBlast;
import net.norvitra.psiaddon.common.spell.trick.common.elementalblast.TrickMagicBlast;
import net.norvitra.psiaddon.common.spell.trick.specialized.PieceTrickSpecializedBlast;
import net.norvitra.psiaddon.common.util.UNetwork;
import net.norvitra.psiaddon.common.util.UParticles;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellContext;

public class PieceTrickPsionBlast extends PieceTrickSpecializedBlast {
    public PieceTrickPsionBlast(Spell spell) {
        super(spell, LibSpecializations.COST_PSION, LibSpecializations.ITEM_PSION);
    }

    @Override
    public void doBlast(SpellContext context, double damageMultiplier, double length, double diameter, Vector3 motion, Vector3 focus) {
        // The damage runs before the packet is sent, and the packet carries no power value.
        new TrickMagicBlast(null).doBlast(context.caster.field_70170_p, context.caster, damageMultiplier, length, diameter, motion, focus);
        ItemStack colorizer = UParticles.getColorizer(context.caster);
        UNetwork.sendPacketToPlayers(context.caster.field_70170_p, focus, 64.0, new MessageTrickMagicBlast(focus.x, focus.y, focus.z, motion.x, motion.y, motion.z, length, diameter, colorizer));
    }
}
