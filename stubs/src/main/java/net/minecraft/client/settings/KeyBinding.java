// Stand-in for Minecraft's key binding: a named key whose down state and press count the host sets.
package net.minecraft.client.settings;

public class KeyBinding {

	private final String description;
	private final int keyCode;
	private final String category;
	private boolean pressed;
	private int pressTime;

	public KeyBinding(String description, int keyCode, String category) {
		this.description = description;
		this.keyCode = keyCode;
		this.category = category;
	}

	/** isKeyDown: whether the key is held now. */
	public boolean func_151470_d() {
		return pressed;
	}

	/** isPressed: true once per press not yet consumed. */
	public boolean func_151468_f() {
		if (pressTime == 0)
			return false;
		pressTime--;
		return true;
	}

	/** Host: puts the key down (counting one press). */
	public void press() {
		if (!pressed)
			pressTime++;
		pressed = true;
	}

	/** Host: lets the key go. */
	public void release() {
		pressed = false;
	}

	/** Host: sets the down state directly (a change to down counts one press). */
	public void setPressed(boolean down) {
		if (down)
			press();
		else
			release();
	}

	/** Host. */
	public String getDescription() {
		return description;
	}

	/** Host. */
	public int getKeyCode() {
		return keyCode;
	}

	/** Host. */
	public String getCategory() {
		return category;
	}

	@Override
	public String toString() {
		return "KeyBinding[" + description + "]";
	}
}
