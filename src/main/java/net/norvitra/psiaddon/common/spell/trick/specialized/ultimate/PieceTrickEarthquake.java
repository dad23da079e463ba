/*
 * Declares PieceTrickEarthquake in the ultimate package with no superclass, fields or methods.
 */
package net.norvitra.psiaddon.common.spell.trick.specialized.ultimate;

public class PieceTrickEarthquake{
}
