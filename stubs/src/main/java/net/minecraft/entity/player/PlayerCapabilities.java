// Stand-in for Minecraft's PlayerCapabilities: a player's abilities (here only creative mode).
package net.minecraft.entity.player;

public class PlayerCapabilities {
	/** isCreativeMode */
	public boolean field_75098_d;
}
