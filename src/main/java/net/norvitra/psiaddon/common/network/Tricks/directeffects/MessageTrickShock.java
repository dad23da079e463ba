/*
 * Declares an empty class with no fields or methods.
 */
package net.norvitra.psiaddon.common.network.Tricks.directeffects;

public class MessageTrickShock {
}
