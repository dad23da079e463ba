// Stand-in for FML's FMLInitializationEvent: the life-cycle step the loader passes to @Mod.EventHandler methods.
package net.minecraftforge.fml.common.event;

public class FMLInitializationEvent extends FMLEvent {
}
