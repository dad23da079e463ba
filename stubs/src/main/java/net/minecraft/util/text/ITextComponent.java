// Stand-in for Minecraft's ITextComponent: a chat message with a style.
package net.minecraft.util.text;

public interface ITextComponent {
	/** setStyle */
	ITextComponent func_150255_a(Style style);

	/** Host: the style. */
	Style getStyle();

	/** Host: the message as plain text (translation keys are not translated here). */
	String getUnformattedText();
}
