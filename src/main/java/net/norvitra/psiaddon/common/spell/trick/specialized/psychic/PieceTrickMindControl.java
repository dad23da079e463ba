/*
 * Declares PieceTrickMindControl in the psychic package with no superclass, fields or methods.
 */
package net.norvitra.psiaddon.common.spell.trick.specialized.psychic;

public class PieceTrickMindControl {
}
