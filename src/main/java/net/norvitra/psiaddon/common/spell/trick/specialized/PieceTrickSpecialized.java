/*
 * Base for tricks that run only when the caster carries one of the listed items. execute does the
 * check and subclasses put their effect in executeSpell; costMultiplier is kept for the
 * subclasses' cost formulas.
 */
package net.norvitra.psiaddon.common.spell.trick.specialized;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.api.spell.SpellRuntimeException;
import vazkii.psi.api.spell.piece.PieceTrick;

/**
 * Specializes a psi piece based on a particular item
 *
 */
public abstract class PieceTrickSpecialized extends PieceTrick {
    /**
     * items required to cast the spell
     */
    protected String[] requiredItems;

    /**
     * multiplier for total_cost
     */
    protected double costMultiplier = 1.0;

    public PieceTrickSpecialized(Spell spell, double costMultiplier, String... requiredItems) {
        super(spell);
        this.requiredItems = requiredItems;
        this.costMultiplier = costMultiplier;
    }

    @Override
    public Object execute(SpellContext context) throws SpellRuntimeException {
        // When func_184812_l_ of the caster is true, the item check is skipped.
        if (context.caster.func_184812_l_()) {
            executeSpell(context);
            return null;
        } else {
            for (String item : requiredItems) {
                // A null or empty entry means no requirement and runs the spell at once.
                if (item == null || item.isEmpty()) {
                    executeSpell(context);
                    return null;
                }

                for (ItemStack stack : context.caster.field_71071_by.field_70462_a) {
                    // Any non-null stack for which func_185136_b against a new stack of the named
                    // item is true counts. One match of any entry is enough: with entries a and b,
                    // holding only b still casts. With an empty requiredItems array, the loop
                    // never runs and the cast throws.
                    if (!(stack == null || !stack.func_185136_b(new ItemStack(Item.func_111206_d(item)))))
                    {
                        executeSpell(context);
                        return null;
                    }
                }
            }

            throw new SpellRuntimeException("You do not have the required item(s)");
        }
    }

    public abstract void executeSpell(SpellContext context) throws SpellRuntimeException;
}
