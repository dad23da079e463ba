/*
 * Declares an empty class in the defense trick package, with no members.
 */
package net.norvitra.psiaddon.common.spell.trick.defense;

public class PieceTrickFortificationArmour {
}
