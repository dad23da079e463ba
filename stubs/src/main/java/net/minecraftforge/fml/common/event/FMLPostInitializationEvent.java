// Stand-in for FML's FMLPostInitializationEvent: the life-cycle step the loader passes to @Mod.EventHandler methods.
package net.minecraftforge.fml.common.event;

public class FMLPostInitializationEvent extends FMLEvent {
}
