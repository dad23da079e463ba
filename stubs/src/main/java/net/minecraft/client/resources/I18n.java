// Stand-in for Minecraft's client translation: no language files, so a key translates to itself, with the args formatted into it.
package net.minecraft.client.resources;

import java.util.IllegalFormatException;

public class I18n {

	/** format: the key (its own translation) with the args put in by String.format; a key that cannot take them comes back as is. */
	public static String func_135052_a(String key, Object... args) {
		if (args == null || args.length == 0)
			return key;
		try {
			return String.format(key, args);
		} catch (IllegalFormatException e) {
			return key;
		}
	}
}
