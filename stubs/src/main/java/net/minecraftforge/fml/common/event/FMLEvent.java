// Stand-in for FML's life-cycle event base: handed to @Mod.EventHandler methods by the loader.
package net.minecraftforge.fml.common.event;

public class FMLEvent {
	public String description() {
		return getClass().getSimpleName();
	}
}
