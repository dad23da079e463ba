// Stand-in for Psi's EnumSpellStat: the stats a compiled spell adds up (complexity, potency, cost, projection).
package vazkii.psi.api.spell;

public enum EnumSpellStat {
	COMPLEXITY, POTENCY, COST, PROJECTION
}
