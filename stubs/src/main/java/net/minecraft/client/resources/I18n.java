// Stand-in for Minecraft's client translation: a key translates to its text in the host's LANG table (else to itself), with the args formatted into it.
package net.minecraft.client.resources;

import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;

public class I18n {

	/** Host: translations as a loaded language file gives them (key to text); a key not listed is its own text. */
	public static final Map<String, String> LANG = new HashMap<String, String>();

	/** format: the key (its own translation) with the args put in by String.format; a key that cannot take them comes back as is. */
	public static String func_135052_a(String key, Object... args) {
		String text = LANG.containsKey(key) ? LANG.get(key) : key;
		if (args == null || args.length == 0)
			return text;
		try {
			return String.format(text, args);
		} catch (IllegalFormatException e) {
			// Unlike the game, which prefixes "Format error: " to the text.
			return text;
		}
	}
}
