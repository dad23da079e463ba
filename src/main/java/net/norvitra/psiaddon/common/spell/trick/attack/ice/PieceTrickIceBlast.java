/*
 * Fires an ice blast for a cast. The blast itself runs in a new TrickIceBlast, while a
 * MessageTrickIceBlast sent to players within 64 blocks carries the same position, direction,
 * length, diameter and power so they can show the effects. The sound then depends on whether the
 * caster is loopcasting.
 */
package net.norvitra.psiaddon.common.spell.trick.attack.ice;

import net.minecraft.util.SoundCategory;
import net.norvitra.psiaddon.common.handler.SoundHandler;
import net.norvitra.psiaddon.common.lib.LibElements;
import net.norvitra.psiaddon.common.network.Tricks.elementalblast.MessageTrickIceBlast;
import net.norvitra.psiaddon.common.spell.trick.attack.PieceTrickElementalBlast;
import net.norvitra.psiaddon.common.spell.trick.common.elementalblast.TrickIceBlast;
import net.norvitra.psiaddon.common.util.UNetwork;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.common.core.handler.PlayerDataHandler;

public class PieceTrickIceBlast extends PieceTrickElementalBlast {

	public PieceTrickIceBlast(Spell spell) {
		super(spell, LibElements.COST_ICE, LibElements.ITEM_ICE);
	}

	@Override
	public void doBlast(SpellContext context, double power, double maxLength, double diameter, Vector3 direction, Vector3 position) {
		// A fresh TrickIceBlast per call, so no blast state carries over between casts.
		new TrickIceBlast().doBlast(context.caster.field_70170_p, context.caster, power, maxLength,
				diameter, direction, position);

		// Send packet to client to do effects
		UNetwork.sendPacketToPlayers(context.caster.field_70170_p, position, 64,
				new MessageTrickIceBlast(position.x, position.y, position.z,
						direction.x, direction.y, direction.z, maxLength, diameter, power));

		// While loopcasting, the quiet wind loop plays at volume 0.25; a single cast plays the ice
		// sound at full volume and pitch 1.5.
		if (PlayerDataHandler.get(context.caster).loopcasting) {
			context.caster.field_70170_p.func_184148_a(null, position.x, position.y, position.z, SoundHandler.windLoop, SoundCategory.BLOCKS, 0.25F, 0.75F);
		} else {
			context.caster.field_70170_p.func_184148_a(null, position.x, position.y, position.z, SoundHandler.ice, SoundCategory.BLOCKS, 1.0F, 1.5F);
		}

	}

}
