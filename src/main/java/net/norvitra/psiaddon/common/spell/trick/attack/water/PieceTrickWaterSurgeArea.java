/*
 * Registers a water-element area trick on PieceTrickElementalAreaBlock, passing it the water cost
 * and item constants. The area hook it overrides receives a position, radius, damage multiplier
 * and caster-focus flag.
 */
package net.norvitra.psiaddon.common.spell.trick.attack.water;

import net.norvitra.psiaddon.common.lib.LibElements;
import net.norvitra.psiaddon.common.spell.trick.attack.PieceTrickElementalAreaBlock;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.api.spell.SpellRuntimeException;

public class PieceTrickWaterSurgeArea extends PieceTrickElementalAreaBlock {

    public PieceTrickWaterSurgeArea(Spell spell) {
        super(spell, LibElements.COST_WATER, LibElements.ITEM_WATER);
    }

    @Override
    public void executeAreaBlock(SpellContext context, Vector3 position, double radius, double damageMultiplier, boolean casterFocus) throws SpellRuntimeException {
    }
}
