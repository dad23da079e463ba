// Stand-in for FML's client registry: records the key bindings mods register.
package net.minecraftforge.fml.client.registry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.settings.KeyBinding;

public class ClientRegistry {

	private static final List<KeyBinding> keyBindings = new ArrayList<>();

	/** registerKeyBinding: adds the binding to the game's key list. */
	public static void registerKeyBinding(KeyBinding key) {
		if (key == null)
			throw new IllegalArgumentException("key binding is null");
		keyBindings.add(key);
	}

	/** Host: the registered bindings in registration order. */
	public static List<KeyBinding> getKeyBindings() {
		return Collections.unmodifiableList(keyBindings);
	}

	/** Host: the registered binding with this description, or null. */
	public static KeyBinding find(String description) {
		for (KeyBinding key : keyBindings)
			if (key.getDescription().equals(description))
				return key;
		return null;
	}

	/** Host: forgets every binding. */
	public static void reset() {
		keyBindings.clear();
	}
}
