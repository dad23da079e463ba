/*
 * Declares an empty class with no fields, methods or base type.
 */
package net.norvitra.psiaddon.common.spell.trick.specialized.light;

public class PieceTrickSummonWolfFamiliar {
}
