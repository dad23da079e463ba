/*
 * Holds the item identifiers that elemental tricks pass to their base class; each of the seven is
 * null.
 */
package net.norvitra.psiaddon.common.lib;

public class LibRequiredItems {

    public static final String ITEM_WATER = null;
    public static final String ITEM_AIR = null;
    public static final String ITEM_FIRE = null;
    public static final String ITEM_ICE = null;
    public static final String ITEM_EARTH = null;
    public static final String ITEM_LIGHTNING = null;
    public static final String ITEM_ULTIMATE = null;
}
