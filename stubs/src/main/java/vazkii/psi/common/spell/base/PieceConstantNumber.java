// Stand-in for Psi's number constant: a piece holding a number the host sets (setValue), known at compile time.
package vazkii.psi.common.spell.base;

import net.minecraft.nbt.NBTTagCompound;
import vazkii.psi.api.spell.EnumPieceType;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.api.spell.SpellPiece;

public class PieceConstantNumber extends SpellPiece {

	public double value;

	public PieceConstantNumber(Spell spell) {
		super(spell);
	}

	/**
	 * Psi's own number constant keeps its value as text typed into the spell editor; this stub
	 * takes the double directly.
	 */
	public PieceConstantNumber setValue(double value) {
		this.value = value;
		return this;
	}

	@Override
	public EnumPieceType getPieceType() {
		return EnumPieceType.CONSTANT;
	}

	@Override
	public Class<?> getEvaluationType() {
		return Double.class;
	}

	@Override
	public Object evaluate() {
		return value;
	}

	@Override
	public Object execute(SpellContext context) {
		return value;
	}

	@Override
	public void writeToNBT(NBTTagCompound cmp) {
		cmp.func_74780_a("value", value);
	}

	@Override
	public void readFromNBT(NBTTagCompound cmp) {
		value = cmp.func_74769_h("value");
	}
}
