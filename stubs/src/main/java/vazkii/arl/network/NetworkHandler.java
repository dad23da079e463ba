// Stand-in for AutoRegLib's NetworkHandler: gives messages ids and "sends" them by copying their public fields through bytes and handling the copy on the other side.
package vazkii.arl.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.minecraftforge.fml.relauncher.Side;

public class NetworkHandler {

	public static final NetworkHandler INSTANCE = new NetworkHandler();

	/** Host: every message that went over the "wire", as the decoded copy the receiver got, in send order. */
	public static final List<NetworkMessage<?>> sent = new ArrayList<NetworkMessage<?>>();

	private static final Map<Class<?>, Integer> ids = new LinkedHashMap<Class<?>, Integer>();
	private static final Map<Class<?>, Side> sides = new LinkedHashMap<Class<?>, Side>();

	/** Ids are handed out in call order, starting at 0; handlerSide is the side that receives the message. */
	@SuppressWarnings("rawtypes")
	public static void register(Class<? extends NetworkMessage> clazz, Side handlerSide) {
		if (ids.containsKey(clazz))
			throw new IllegalStateException("Message " + clazz.getName() + " registered twice");
		try {
			clazz.getConstructor();
		} catch (NoSuchMethodException e) {
			throw new IllegalArgumentException("Message " + clazz.getName() + " needs a public no-argument constructor", e);
		}
		ids.put(clazz, ids.size());
		sides.put(clazz, handlerSide);
	}

	/** Host: the id given to a message class, or -1. */
	public static int getId(Class<?> clazz) {
		Integer id = ids.get(clazz);
		return id == null ? -1 : id;
	}

	/** Host: forget registrations and sent messages. */
	public static void reset() {
		ids.clear();
		sides.clear();
		sent.clear();
	}

	/**
	 * Server to one client. The copy is recorded in {@link #sent}; it is handled only when this
	 * game is a client (a dedicated server has no client to deliver to).
	 */
	public void sendTo(IMessage message, EntityPlayerMP player) {
		if (player == null)
			throw new NullPointerException("No player to send " + message.getClass().getName() + " to");
		checkSide(message, Side.CLIENT);
		NetworkMessage<?> copy = transfer(message);
		if (FMLCommonHandler.instance().getSide() == Side.CLIENT) {
			// The copy is handled synchronously inside sendTo, before it returns. FML's
			// SimpleNetworkWrapper only sends the packet, and the receiving side handles it later
			// on its network thread.
			IMessage reply = copy.handleMessage(new MessageContext(Side.CLIENT, null));
			if (reply != null)
				receiveOnServer(reply, player);
		}
	}

	/** Client to server: handled at once on the server, as sent by the server player matching the client player. */
	public void sendToServer(IMessage message) {
		checkSide(message, Side.SERVER);
		// The server-side handler runs inline on the calling thread, whereas FML queues the packet
		// and handles it on the server's network thread.
		receiveOnServer(message, serverPlayerForClient());
	}

	private void receiveOnServer(IMessage message, EntityPlayerMP sender) {
		NetworkMessage<?> copy = transfer(message);
		IMessage reply = copy.handleMessage(new MessageContext(Side.SERVER, new NetHandlerPlayServer(sender)));
		if (reply != null)
			sendTo(reply, sender);
	}

	private static EntityPlayerMP serverPlayerForClient() {
		MinecraftServer server = MinecraftServer.getServer();
		if (server == null)
			throw new IllegalStateException("No server running to receive the message");
		List<EntityPlayerMP> players = server.func_184103_al().func_181057_v();
		// The sender is picked by matching the client player's UUID among the server's players, or
		// is the only player when there is one. FML instead takes the sender from the connection
		// the packet arrived on.
		EntityPlayer client = Minecraft.func_71410_x().field_71439_g;
		if (client != null) {
			UUID id = client.func_110124_au();
			for (EntityPlayerMP p : players)
				if (p.func_110124_au().equals(id))
					return p;
		}
		if (players.size() == 1)
			return players.get(0);
		throw new IllegalStateException("Can't tell which server player sent the message (" + players.size() + " players)");
	}

	private static void checkSide(IMessage message, Side receiver) {
		Side registered = sides.get(message.getClass());
		// Messages from mods not loaded here (e.g. Psi's own) are not registered; they still go through.
		if (registered != null && registered != receiver)
			throw new IllegalStateException("Message " + message.getClass().getName() + " is registered for the " + registered + " side but was sent to the " + receiver);
	}

	private static NetworkMessage<?> transfer(IMessage message) {
		// Only NetworkMessage subclasses can be sent, because their public fields are copied by
		// reflection. FML's wrapper accepts any IMessage and moves it with that message's own
		// toBytes and fromBytes.
		if (!(message instanceof NetworkMessage))
			throw new IllegalArgumentException(message.getClass().getName() + " is not a NetworkMessage");
		NetworkMessage<?> copy = decode(message.getClass(), encode(message));
		sent.add(copy);
		return copy;
	}

	private static List<Field> payloadFields(Class<?> cls) {
		List<Field> fields = new ArrayList<Field>();
		for (Field f : cls.getFields()) {
			int mod = f.getModifiers();
			if (!Modifier.isStatic(mod) && !Modifier.isFinal(mod))
				fields.add(f);
		}
		fields.sort(Comparator.comparing(Field::getName));
		return fields;
	}

	private static byte[] encode(IMessage message) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (DataOutputStream out = new DataOutputStream(bytes)) {
			for (Field f : payloadFields(message.getClass()))
				write(out, f.getType(), f.get(message), f);
		} catch (IOException | IllegalAccessException e) {
			throw new RuntimeException("Could not encode " + message.getClass().getName(), e);
		}
		return bytes.toByteArray();
	}

	private static NetworkMessage<?> decode(Class<?> cls, byte[] data) {
		try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(data))) {
			Constructor<?> ctor = cls.getConstructor();
			NetworkMessage<?> msg = (NetworkMessage<?>) ctor.newInstance();
			for (Field f : payloadFields(cls))
				f.set(msg, read(in, f.getType(), f));
			if (in.available() != 0)
				throw new IllegalStateException("Bytes left over decoding " + cls.getName());
			return msg;
		} catch (IOException | ReflectiveOperationException e) {
			throw new RuntimeException("Could not decode " + cls.getName(), e);
		}
	}

	private static void write(DataOutputStream out, Class<?> type, Object value, Field f) throws IOException {
		if (type == int.class) out.writeInt((Integer) value);
		else if (type == long.class) out.writeLong((Long) value);
		else if (type == short.class) out.writeShort((Short) value);
		else if (type == byte.class) out.writeByte((Byte) value);
		else if (type == char.class) out.writeChar((Character) value);
		else if (type == boolean.class) out.writeBoolean((Boolean) value);
		else if (type == float.class) out.writeFloat((Float) value);
		else if (type == double.class) out.writeDouble((Double) value);
		else if (type == String.class) {
			if (value == null)
				throw new NullPointerException("String field " + f + " is null and can't be written");
			out.writeUTF((String) value);
		} else if (type == UUID.class) {
			if (value == null)
				throw new NullPointerException("UUID field " + f + " is null and can't be written");
			out.writeLong(((UUID) value).getMostSignificantBits());
			out.writeLong(((UUID) value).getLeastSignificantBits());
		} else if (type == NBTTagCompound.class) {
			out.writeBoolean(value != null);
			if (value != null) {
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				try (ObjectOutputStream oos = new ObjectOutputStream(buf)) {
					oos.writeObject(value);
				}
				byte[] b = buf.toByteArray();
				out.writeInt(b.length);
				out.write(b);
			}
		} else
			throw new IllegalArgumentException("Can't write field " + f + " of type " + type.getName());
	}

	private static Object read(DataInputStream in, Class<?> type, Field f) throws IOException {
		if (type == int.class) return in.readInt();
		if (type == long.class) return in.readLong();
		if (type == short.class) return in.readShort();
		if (type == byte.class) return in.readByte();
		if (type == char.class) return in.readChar();
		if (type == boolean.class) return in.readBoolean();
		if (type == float.class) return in.readFloat();
		if (type == double.class) return in.readDouble();
		if (type == String.class) return in.readUTF();
		if (type == UUID.class) return new UUID(in.readLong(), in.readLong());
		if (type == NBTTagCompound.class) {
			if (!in.readBoolean())
				return null;
			byte[] b = new byte[in.readInt()];
			in.readFully(b);
			try (ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(b))) {
				return ois.readObject();
			} catch (ClassNotFoundException e) {
				throw new IOException(e);
			}
		}
		throw new IllegalArgumentException("Can't read field " + f + " of type " + type.getName());
	}

}
