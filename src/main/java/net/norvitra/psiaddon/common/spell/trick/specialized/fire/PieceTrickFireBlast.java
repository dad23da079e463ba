/*
 * Fire blast trick that hands the work to TrickFireBlast.doBlast. It then sends a
 * MessageTrickFireBlast with position, motion, length and diameter to players within 64 blocks of
 * posVec, and plays a sound. While the caster's Psi player data shows loopcasting, the sound is
 * fireLoop at volume 0.25; otherwise it is fire at volume 1.0 and pitch 1.2.
 */
package net.norvitra.psiaddon.common.spell.trick.specialized.fire;

import net.minecraft.util.SoundCategory;
import net.norvitra.psiaddon.common.handler.SoundHandler;
import net.norvitra.psiaddon.common.lib.LibSpecializations;
import net.norvitra.psiaddon.common.network.Tricks.elementalblast.MessageTrickFireBlast;
import net.norvitra.psiaddon.common.spell.trick.common.elementalblast.TrickFireBlast;
import net.norvitra.psiaddon.common.spell.trick.specialized.PieceTrickSpecializedBlast;
import net.norvitra.psiaddon.common.util.UNetwork;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.common.core.handler.PlayerDataHandler;

public class PieceTrickFireBlast extends PieceTrickSpecializedBlast {
    public PieceTrickFireBlast(Spell spell) {
        super(spell, LibSpecializations.COST_FIRE, LibSpecializations.ITEM_FIRE);
    }

    @Override
    public void doBlast(SpellContext context, double damageMultiplier, double length, double diameter, Vector3 motionVec, Vector3 posVec) {
        // A new TrickFireBlast is made on every call, and the blast runs in the caster's world
        // before the packet goes out.
        new TrickFireBlast().doBlast(context.caster.field_70170_p, context.caster, damageMultiplier, length, diameter, motionVec, posVec);
        UNetwork.sendPacketToPlayers(context.caster.field_70170_p, posVec, 64, new MessageTrickFireBlast(posVec.x, posVec.y, posVec.z, motionVec.x, motionVec.y, motionVec.z, length, diameter));
        if(PlayerDataHandler.get(context.caster).loopcasting) context.caster.func_130014_f_().func_184148_a(null, posVec.x, posVec.y, posVec.z, SoundHandler.fireLoop, SoundCategory.BLOCKS, 0.25F, 0.75F);
        else context.caster.func_130014_f_().func_184148_a(null, posVec.x, posVec.y, posVec.z, SoundHandler.fire, SoundCategory.BLOCKS, 1.0F, 1.2F);
    }
}
