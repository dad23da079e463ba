/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package net.norvitra.psiaddon.common.spell.trick.specialized.dark;

public class PieceTrickRaiseDead 
{
}
