// Stand-in for Minecraft's Style: formatting (here the colour) of a chat component.
package net.minecraft.util.text;

public class Style {
	private TextFormatting color;

	/** setColor */
	public Style func_150238_a(TextFormatting color) {
		this.color = color;
		return this;
	}

	/** Host: the colour, or null. */
	public TextFormatting getColor() {
		return color;
	}
}
