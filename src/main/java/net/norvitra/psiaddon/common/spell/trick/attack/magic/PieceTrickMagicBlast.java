/*
 * Magic-element blast trick. The damage is delegated to a new TrickMagicBlast built with a null
 * spell. MessageTrickMagicBlast then carries the start, direction, length, diameter and the
 * caster's colorizer to players within 64 blocks.
 */
package net.norvitra.psiaddon.common.spell.trick.attack.magic;

import net.minecraft.item.ItemStack;
import net.norvitra.psiaddon.common.lib.LibElements;
import net.norvitra.psiaddon.common.network.Tricks.elementalblast.MessageTrickMagicBlast;
import net.norvitra.psiaddon.common.spell.trick.attack.PieceTrickElementalBlast;
import net.norvitra.psiaddon.common.spell.trick.common.elementalblast.TrickMagicBlast;
import net.norvitra.psiaddon.common.util.UNetwork;
import net.norvitra.psiaddon.common.util.UParticles;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellContext;

public class PieceTrickMagicBlast extends PieceTrickElementalBlast {

    public PieceTrickMagicBlast(Spell spell) {
        super(spell, LibElements.COST_MAGIC, LibElements.ITEM_MAGIC);
    }

    @Override
    public void doBlast(SpellContext context, double damageMultiplier, double length, double diameter, Vector3 directionVal, Vector3 positionVal) {        
        // The damage multiplier is used only by this call; the message that follows does not carry
        // it.
        new TrickMagicBlast(null).doBlast(context.caster.field_70170_p, context.caster, damageMultiplier, length, diameter, directionVal, positionVal);
        
        ItemStack colorizer = UParticles.getColorizer(context.caster);
        UNetwork.sendPacketToPlayers(context.caster.field_70170_p, positionVal, 64D, new MessageTrickMagicBlast(positionVal.x, positionVal.y, positionVal.z, directionVal.x, directionVal.y, directionVal.z, length, diameter, colorizer));
    }
}
