/*
 * Starts a server harness and reads back every piece group in PsiAPI.groupsForName, reducing each
 * one to a single string: main piece simple name, level requirement, requirement list and piece
 * count. It compares them all at once with a sorted expected map, so one mismatch shows every
 * group's values together.
 */
package net.norvitra.psiaddon.spell;

import static org.junit.Assert.assertEquals;

import java.util.Map;
import java.util.TreeMap;

import net.minecraftforge.fml.relauncher.Side;
import net.norvitra.psiaddon.Harness;
import org.junit.Test;
import vazkii.psi.api.PsiAPI;

/** What the start's registration sets for the add-on's piece groups: main piece, level, requirements, piece count. */
public class PieceGroupsTest {

	@Test
	public void registrationSetsGroups() {
		Harness.start(Side.SERVER);
		Map<String, String> groups = new TreeMap<>();
		for (PsiAPI.PieceGroup g : PsiAPI.groupsForName.values())
			groups.put(g.name, (g.mainPiece == null ? "-" : g.mainPiece.getSimpleName()) + " " + g.levelRequirement + " " + g.requirements + " " + g.pieces.size());
		// Shared suffix for the groups that need level 20 and the psionAbilities group.
		String psion = "20 [psionAbilities]";
		Map<String, String> expected = new TreeMap<>();
		expected.put("movementAddons", "PieceTrickNegateFallDamage 15 [movement] 10");
		expected.put("psionAbilities", "PieceTrickPsionBlast 20 [negativeEffects] 9");
		expected.put("airAbilities", "PieceTrickAirWhirlwind " + psion + " 5");
		expected.put("waterAbilities", "PieceTrickWaterBlast " + psion + " 4");
		expected.put("fireAbilities", "PieceTrickFireBlade " + psion + " 7");
		expected.put("lightningAbilities", "PieceTrickLightningBolt " + psion + " 6");
		expected.put("iceAbilities", "PieceTrickIceSpike " + psion + " 6");
		expected.put("earthAbilities", "PieceTrickEarthTremor " + psion + " 6");
		// The ultimate group requires all six elemental groups and holds two pieces; the
		// special-tricks tests cast those two as mist dispersion and rupture.
		expected.put("ultimateAbilities", "PieceTrickMistDispersion 30 [airAbilities, waterAbilities, lightningAbilities, iceAbilities, fireAbilities, earthAbilities] 2");
		expected.put("psychicAbilities", "PieceTrickTeleportation " + psion + " 1");
		expected.put("defenseAbilities", "PieceTrickReflection " + psion + " 1");
		expected.put("miscAddons", "PieceTrickDetectEntities 20 [entitiesIntro] 7");
		expected.put("blockWorks", "- 0 [] 2");
		expected.put("entitiesIntro", "- 0 [] 1");
		// Zero pieces: this group is registered with a level and requirements but no members.
		expected.put("bloodAbilities", "- 20 [negativeEffects, positiveEffects] 0");
		assertEquals(expected, groups);
	}
}
