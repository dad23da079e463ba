// Stand-in for Minecraft's CreativeTabs: a creative inventory tab, known by its label.
package net.minecraft.creativetab;

public abstract class CreativeTabs {
	/** COMBAT */
	public static final CreativeTabs field_78037_j = new CreativeTabs("combat") {
	};

	private final String label;

	public CreativeTabs(String label) {
		this.label = label;
	}

	@Override
	public String toString() {
		return "CreativeTabs{" + label + "}";
	}
}
