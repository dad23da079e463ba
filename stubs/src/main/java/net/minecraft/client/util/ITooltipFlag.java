// Stand-in for Minecraft's tooltip flag: whether advanced tooltips are on.
package net.minecraft.client.util;

public interface ITooltipFlag {

	/** Host: whether advanced tooltips (F3+H) are on. */
	boolean isAdvanced();

	/** Host: the two flags the game passes. */
	enum TooltipFlags implements ITooltipFlag {
		NORMAL(false),
		ADVANCED(true);

		private final boolean advanced;

		TooltipFlags(boolean advanced) {
			this.advanced = advanced;
		}

		@Override
		public boolean isAdvanced() {
			return advanced;
		}
	}
}
