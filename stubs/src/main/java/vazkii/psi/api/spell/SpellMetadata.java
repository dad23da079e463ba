// Stand-in for Psi's SpellMetadata: the summed stats of a compiled spell, checked against a CAD.
package vazkii.psi.api.spell;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.item.ItemStack;
import vazkii.psi.api.cad.ICAD;

public class SpellMetadata {

	public final Map<EnumSpellStat, Integer> stats = new EnumMap<>(EnumSpellStat.class);

	public SpellMetadata() {
		for(EnumSpellStat stat : EnumSpellStat.values())
			stats.put(stat, 0);
	}

	public void addStat(EnumSpellStat stat, int value) {
		stats.put(stat, stats.get(stat) + value);
	}

	/** True when the CAD's stat limits allow this spell (a limit of -1 means unlimited). */
	public boolean evaluateAgainst(ItemStack cad) {
		if(cad == null || cad.func_190926_b() || !(cad.func_77973_b() instanceof ICAD))
			return false;
		ICAD icad = (ICAD) cad.func_77973_b();
		for(EnumSpellStat stat : EnumSpellStat.values()) {
			if(stat == EnumSpellStat.COST)
				continue;
			int limit = icad.getStatValue(cad, stat);
			if(limit != -1 && stats.get(stat) > limit)
				return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return stats.toString();
	}
}
