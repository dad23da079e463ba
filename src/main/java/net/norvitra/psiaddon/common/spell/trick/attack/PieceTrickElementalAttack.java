/*
 * Base trick that decides whether a caster may run executeSpell. If func_184812_l_ is true for the
 * caster, the spell runs at once. Otherwise it runs when any required name is null or empty, or
 * matches a stack in field_70462_a through func_185136_b, and it throws when none does.
 */
package net.norvitra.psiaddon.common.spell.trick.attack;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.api.spell.SpellRuntimeException;
import vazkii.psi.api.spell.piece.PieceTrick;

public abstract class PieceTrickElementalAttack extends PieceTrick {
    protected String[] requiredItems;
    protected double costMultiplier = 1.0;

    public PieceTrickElementalAttack(Spell spell, double costMultiplier, String... requiredItems) {
        super(spell);
        this.requiredItems = requiredItems;
        this.costMultiplier = costMultiplier;
    }

    @Override
    public Object execute(SpellContext context) throws SpellRuntimeException {
        if(context.caster.func_184812_l_()) {
            executeSpell(context);
            return null;
        }

        // Names are tried in order, so a null or empty name that comes after unmatched ones still
        // lets the spell run.
        for(String item : requiredItems) {
            if(item == null || item.isEmpty()) {
                executeSpell(context);
                return null;
            }

            for (ItemStack stack : context.caster.field_71071_by.field_70462_a) {
                if (stack != null && stack.func_185136_b(new ItemStack(Item.func_111206_d(item)))) {
                    executeSpell(context);
                    return null;
                }
            }
        }

        // An empty requiredItems array also ends here.
        throw new SpellRuntimeException("You do not have the required item(s)");
    }

    public abstract void executeSpell(SpellContext context) throws SpellRuntimeException;
}
