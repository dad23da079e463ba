// Stand-in for Psi's ItemSpellBullet: a bullet holding a spell in its NBT; odd metadata means it holds one (1 basic, 5 loopcast).
package vazkii.psi.common.item;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import vazkii.psi.api.spell.ISpellContainer;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.common.item.base.ModItems;

public class ItemSpellBullet extends Item implements ISpellContainer {

	public static final int BASIC = 0, BASIC_ACTIVE = 1, LOOP = 4, LOOP_ACTIVE = 5;
	private static final String TAG_SPELL = "spell";

	@Override
	public void setSpell(ItemStack stack, Spell spell) {
		NBTTagCompound cmp = stack.func_77978_p();
		if(cmp == null) {
			cmp = new NBTTagCompound();
			stack.func_77982_d(cmp);
		}
		NBTTagCompound spellCmp = new NBTTagCompound();
		spell.writeToNBT(spellCmp);
		cmp.func_74782_a(TAG_SPELL, spellCmp);
		if(stack.func_77952_i() % 2 == 0)
			stack.func_77964_b(stack.func_77952_i() + 1);
	}

	@Override
	public Spell getSpell(ItemStack stack) {
		NBTTagCompound cmp = stack.func_77978_p();
		if(cmp == null || !cmp.func_74764_b(TAG_SPELL))
			return null;
		return Spell.createFromNBT(cmp.func_74775_l(TAG_SPELL));
	}

	@Override
	public boolean containsSpell(ItemStack stack) {
		return stack.func_77952_i() % 2 == 1 && getSpell(stack) != null;
	}

	/** Host: a basic bullet (meta 1) holding the spell. */
	public static ItemStack make(Spell spell) {
		return make(spell, BASIC);
	}

	/** Host: a bullet of the type (BASIC or LOOP) holding the spell. */
	public static ItemStack make(Spell spell, int type) {
		ItemStack stack = new ItemStack(ModItems.spellBullet, 1, type);
		ModItems.spellBullet.setSpell(stack, spell);
		return stack;
	}
}
