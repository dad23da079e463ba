/*
 * Binds the area-block trick base to the water cost and item; its area hook has an empty body, so
 * a call to it changes nothing in the world.
 */
package net.norvitra.psiaddon.common.spell.trick.specialized.water;

import net.norvitra.psiaddon.common.lib.LibSpecializations;
import net.norvitra.psiaddon.common.spell.trick.specialized.PieceTrickSpecializedAreaBlock;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.api.spell.SpellRuntimeException;

public class PieceTrickWaterSurgeArea extends PieceTrickSpecializedAreaBlock {

    public PieceTrickWaterSurgeArea(Spell spell) {
        super(spell, LibSpecializations.COST_WATER, LibSpecializations.ITEM_WATER);
    }

    /**
     * Receives the centre, radius, damage multiplier and caster-focus flag, and returns without
     * using any of them.
     */
    @Override
    public void executeAreaBlock(SpellContext context, Vector3 position, double radius, double damageMultiplier, boolean casterFocus) throws SpellRuntimeException {
    }
}
