// Stand-in for FML's FMLPreInitializationEvent: the life-cycle step the loader passes to @Mod.EventHandler methods.
package net.minecraftforge.fml.common.event;

public class FMLPreInitializationEvent extends FMLEvent {
}
