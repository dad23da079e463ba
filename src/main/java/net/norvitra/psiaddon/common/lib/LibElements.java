/*
 * Constants for the elemental pieces: a required item name and a cost multiplier per element, with
 * every item name null.
 */
package net.norvitra.psiaddon.common.lib;

public class LibElements {

    /**
     * A null name given as a required item lets PieceTrickElementalAttack.execute run the spell
     * without an inventory check.
     */
    public static final String
            ITEM_AIR = null,
            ITEM_EARTH = null,
            ITEM_FIRE = null,
            ITEM_ICE = null,
            ITEM_LIGHTNING = null,
            ITEM_MAGIC = null,
            ITEM_WATER = null,
            ITEM_ULTIMATE = null;

    public static final double
            COST_AIR = 0.6,
            COST_EARTH = 0.8,
            COST_FIRE = 1.0,
            COST_ICE = 1.0,
            COST_LIGHTNING = 1.0,
            COST_MAGIC = 1.2,
            COST_WATER = 0.8;
}
