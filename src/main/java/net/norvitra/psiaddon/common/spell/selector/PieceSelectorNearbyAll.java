/*
 * Makes a nearby-entity selector piece whose target predicate accepts every entity, so nothing the
 * inherited PieceSelectorNearby search gathers is filtered out.
 */
package net.norvitra.psiaddon.common.spell.selector;

import com.google.common.base.Predicate;

import net.minecraft.entity.Entity;

import vazkii.psi.api.spell.Spell;
import vazkii.psi.common.spell.selector.entity.PieceSelectorNearby;

public class PieceSelectorNearbyAll extends PieceSelectorNearby {
    public PieceSelectorNearbyAll(Spell spell) {
        super(spell);
    }

    public Predicate<Entity> getTargetPredicate() {
        return (e) -> true;
    }
}
