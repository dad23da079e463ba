package net.norvitra.psiaddon.common.lib;

/**
 * Group keys use the same camelCase style as the piece names. MOVEMENT_ADDONS and MISC_ADDONS end
 * in "Addons" where the rest end in "Abilities".
 */
public class LibPieceGroups {

	//Movement Add-Ons
	public static final String MOVEMENT_ADDONS = "movementAddons";

	//Psion
	public static final String PSION_ABILITIES = "psionAbilities";

	//Fire
	public static final String FIRE_ABILITIES = "fireAbilities";

	//Water
	public static final String WATER_ABILITIES = "waterAbilities";

	//Air
	public static final String AIR_ABILITIES = "airAbilities";

	//Ice
	public static final String ICE_ABILITIES = "iceAbilities";

	//Earth
	public static final String EARTH_ABILITIES = "earthAbilities";

	//Lightning
	public static final String LIGHTNING_ABILITIES = "lightningAbilities";

	//Ultimate Spells
	public static final String ULTIMATE_ABILITIES = "ultimateAbilities";

	//Psychic Spells
	public static final String PSYCHIC_ABILITIES = "psychicAbilities";
	
	//Blood
	public static final String BLOOD_ABILITIES = "bloodAbilities";

	//Misc
	public static final String MISC_ADDONS = "miscAddons";

	//Defense
	public static final String DEFENSE_ABILITIES = "defenseAbilities";
}
