/*
 * Declares a class in the ultimate tricks package that has no members.
 */
package net.norvitra.psiaddon.common.spell.trick.specialized.ultimate;

public class PieceTrickTsunami {
}
