/*
 * Reports the draw of a bow held in one of the caster's inventory slots as a number. It returns 0
 * when that slot does not hold a bow.
 */
package net.norvitra.psiaddon.common.spell.operator;

import net.minecraft.item.ItemBow;
import net.minecraft.item.ItemStack;

import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.api.spell.SpellParam;
import vazkii.psi.api.spell.SpellRuntimeException;
import vazkii.psi.api.spell.param.ParamNumber;
import vazkii.psi.api.spell.piece.PieceOperator;

public class PieceOperatorGetBowCharge extends PieceOperator {
	public PieceOperatorGetBowCharge(Spell spell) {
		super(spell);
	}

	SpellParam slot;
	
	@Override
	public void initParams() {
		addParam(slot = new ParamNumber("psi.spellparam.position", SpellParam.YELLOW, true, true));
	}

	@Override
	public Double execute(SpellContext context) throws SpellRuntimeException {
		Double slotVal = this.getParamValue(context, slot);
		
		// With no slot value, the context's target slot is used. Otherwise the value is treated as
		// one-based and its absolute value is taken, so 1 gives index 0 and 0 gives index 1.
		int invSlot = slotVal == null ? context.getTargetSlot() : Math.abs(slotVal.intValue() - 1);
		// The modulo wraps the index into the size of the caster's inventory list. For example,
		// with 36 slots, a value of 40 gives 39 and then 3.
		invSlot = invSlot % context.caster.field_71071_by.field_70462_a.size();
		
		ItemStack stack = context.caster.field_71071_by.func_70301_a(invSlot);
		return stack.func_77973_b() instanceof ItemBow ? (double) ItemBow.func_185059_b(stack.func_77988_m() - context.caster.func_184605_cv()) : 0.0;
	}

	@Override
	public Class<?> getEvaluationType() {
		return Double.class;
	}
}
