/*
 * Lightning beam spell piece. doBlast runs the blast through a new TrickLightningBlast in the
 * caster's world, then sends the blast's parameters to nearby players and plays a sound at the
 * origin.
 */
package net.norvitra.psiaddon.common.spell.trick.attack.lightning;

import net.minecraft.util.SoundCategory;
import net.norvitra.psiaddon.common.handler.SoundHandler;
import net.norvitra.psiaddon.common.lib.LibElements;
import net.norvitra.psiaddon.common.network.Tricks.elementalblast.MessageTrickLightningBlast;
import net.norvitra.psiaddon.common.spell.trick.attack.PieceTrickElementalBlast;
import net.norvitra.psiaddon.common.spell.trick.common.elementalblast.TrickLightningBlast;
import net.norvitra.psiaddon.common.util.UNetwork;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellContext;

public class PieceTrickLightningBlast extends PieceTrickElementalBlast {

    public PieceTrickLightningBlast(Spell spell) {
        super(spell, LibElements.COST_LIGHTNING,LibElements.ITEM_LIGHTNING);
    }


    @Override
    public void doBlast(SpellContext context, double power, double length, double diameter, Vector3 dir, Vector3 origin){
        // A fresh TrickLightningBlast is made per cast, so this piece holds no blast state between
        // casts.
        new TrickLightningBlast().doBlast(context.caster.field_70170_p, context.caster, power, length, diameter, dir, origin);
        // The packet carries origin, direction, length, diameter and power, and reaches players
        // within 64 blocks of the origin.
        UNetwork.sendPacketToPlayers(context.caster.field_70170_p, origin, 64, new MessageTrickLightningBlast(origin.x, origin.y, origin.z, dir.x, dir.y, dir.z, length, diameter, power));

        // Volume 10, pitch 1.5, at the blast origin.
        context.caster.field_70170_p.func_184148_a(null, origin.x, origin.y, origin.z , SoundHandler.electricity, SoundCategory.BLOCKS, 10, 1.5f);
    }

    

}
