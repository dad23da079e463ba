// Stand-in for Minecraft's TextComponentTranslation: a chat message given by a translation key and arguments.
package net.minecraft.util.text;

import java.util.Arrays;

public class TextComponentTranslation implements ITextComponent {
	private final String key;
	private final Object[] formatArgs;
	private Style style = new Style();

	public TextComponentTranslation(String key, Object... formatArgs) {
		this.key = key;
		this.formatArgs = formatArgs;
	}

	/** Host: the translation key. */
	public String getKey() {
		return key;
	}

	@Override
	public ITextComponent func_150255_a(Style style) {
		this.style = style;
		return this;
	}

	@Override
	public Style getStyle() {
		return style;
	}

	@Override
	public String getUnformattedText() {
		return formatArgs.length == 0 ? key : key + Arrays.toString(formatArgs);
	}

	@Override
	public String toString() {
		return "Translation{" + getUnformattedText() + ", color=" + style.getColor() + "}";
	}
}
