// Stand-in for FML's IMessage: a network packet object (the stand-in network copies fields itself, so no byte hooks).
package net.minecraftforge.fml.common.network.simpleimpl;

public interface IMessage {
}
