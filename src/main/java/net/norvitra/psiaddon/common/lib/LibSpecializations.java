package net.norvitra.psiaddon.common.lib;

/**
 * Costs range from 0.25 for blood and dark up to 1.5 for psychic. Fire, ice and lightning share
 * 1.0.
 */
public class LibSpecializations {
	/*AUXILIARY PSION COSTS */
	// Air Cost
	public static final double COST_AIR = 0.6;

	public static final double COST_EARTH = 0.8;

	public static final double COST_FIRE = 1.0;

	public static final double COST_ICE = 1.0;

	public static final double COST_LIGHTNING = 1.0;

	//Psion Cost
	public static final double COST_PSION = 1.2;

	public static final double COST_WATER = 0.8;

	public static final double COST_PSYCHIC = 1.5;

	public static final double COST_BLOOD = 0.25;

	//Dark Version Cost
	public static final double COST_DARK = 0.25;

	/*ITEMS*/
	public static final String ITEM_AIR = null;

	public static final String ITEM_EARTH = null;

	public static final String ITEM_FIRE = null;

	public static final String ITEM_ICE = null;

	public static final String ITEM_LIGHTNING = null;

	public static final String ITEM_PSION = null;

	public static final String ITEM_WATER = null;

	public static final String ITEM_ULTIMATE = null;

	public static final String ITEM_PSYCHIC = null;

	public static final String ITEM_BLOOD = null;

	public static final String ITEM_DARK = null;
}
