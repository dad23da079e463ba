// Stand-in for AutoRegLib's NetworkMessage: a message whose public fields are the payload; handleMessage runs on the receiving side.
package vazkii.arl.network;

import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public abstract class NetworkMessage<REQ extends NetworkMessage<REQ>> implements IMessage {

	/** Runs on the receiving side; a non-null result is sent back to the sender. */
	public IMessage handleMessage(MessageContext context) {
		return null;
	}
}
