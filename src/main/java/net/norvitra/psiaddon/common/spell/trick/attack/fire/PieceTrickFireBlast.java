/*
 * Fire blast trick. A new TrickFireBlast applies the blast in the caster's world, and a
 * MessageTrickFireBlast with position, direction, length and diameter goes to players within 64 of
 * the position. Then a sound plays: a quieter, lower loop sound while the caster's Psi player data
 * shows loopcasting, otherwise the normal fire sound.
 */
package net.norvitra.psiaddon.common.spell.trick.attack.fire;

import net.minecraft.util.SoundCategory;
import net.norvitra.psiaddon.common.handler.SoundHandler;
import net.norvitra.psiaddon.common.lib.LibElements;
import net.norvitra.psiaddon.common.network.Tricks.elementalblast.MessageTrickFireBlast;
import net.norvitra.psiaddon.common.spell.trick.attack.PieceTrickElementalBlast;
import net.norvitra.psiaddon.common.spell.trick.common.elementalblast.TrickFireBlast;
import net.norvitra.psiaddon.common.util.UNetwork;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.common.core.handler.PlayerDataHandler;

public class PieceTrickFireBlast extends PieceTrickElementalBlast {

    public PieceTrickFireBlast(Spell spell) {
        super(spell,LibElements.COST_FIRE,LibElements.ITEM_FIRE);
    }

    @Override
    public void doBlast(SpellContext context, double damageMultiplier, double length, double diameter, Vector3 direction, Vector3 position) {
        new TrickFireBlast().doBlast(context.caster.field_70170_p, context.caster, damageMultiplier, length,diameter,direction,position);
        UNetwork.sendPacketToPlayers(context.caster.field_70170_p, position, 64, new MessageTrickFireBlast(position.x, position.y, position.z, direction.x, direction.y, direction.z, length, diameter));
        // Loopcasting uses volume 0.25 and pitch 0.75, against 1.0 and 1.2 for a single cast.
        if (PlayerDataHandler.get(context.caster).loopcasting) {
            context.caster.func_130014_f_().func_184148_a(null, position.x, position.y, position.z, SoundHandler.fireLoop, SoundCategory.BLOCKS, 0.25F, 0.75F);
        } else {
            context.caster.func_130014_f_().func_184148_a(null, position.x, position.y, position.z, SoundHandler.fire, SoundCategory.BLOCKS, 1.0F, 1.2F);
        }
    }


}
