// Stand-in for Minecraft's key binding: a named key whose down state the host sets.
package net.minecraft.client.settings;

public class KeyBinding {

	private final String description;
	private boolean pressed;

	public KeyBinding(String description, int keyCode, String category) {
		// Unlike the game, keyCode and category are ignored.
		this.description = description;
	}

	/** isKeyDown: whether the key is held now. */
	public boolean func_151470_d() {
		return pressed;
	}

	/** Host: puts the key down. */
	public void press() {
		pressed = true;
	}

	/** Host: lets the key go. */
	public void release() {
		pressed = false;
	}

	/** Host. */
	public String getDescription() {
		return description;
	}

	@Override
	public String toString() {
		return "KeyBinding[" + description + "]";
	}
}
