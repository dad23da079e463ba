// Stand-in for Minecraft's EnumHand: main or off hand.
package net.minecraft.util;

public enum EnumHand {
	MAIN_HAND, OFF_HAND
}
