// Stand-in for Minecraft's MinecraftServer: the running server, with one world per dimension (kept in
// DimensionManager) and the player list; the host starts it and ticks it.
package net.minecraft.server;

import java.util.ArrayList;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.management.PlayerList;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.relauncher.Side;

public class MinecraftServer {
	private static MinecraftServer instance;

	private final PlayerList playerList = new PlayerList();
	protected MinecraftServer() {
	}

	/** Host: the running server, or null before start(). */
	public static MinecraftServer getServer() {
		return instance;
	}

	/** Host: starts a new server (forgetting any earlier one's worlds) with the overworld, dimension 0. */
	public static MinecraftServer start() {
		DimensionManager.reset();
		instance = new MinecraftServer();
		instance.world(0);
		return instance;
	}

	/** Host: stops the server and forgets its worlds. */
	public static void stop() {
		instance = null;
		DimensionManager.reset();
	}

	/** Host: the world of a dimension, created and registered in DimensionManager on first use. */
	public WorldServer world(int dimension) {
		WorldServer w = DimensionManager.getWorld(dimension);
		if (w == null) {
			w = new WorldServer(dimension);
			DimensionManager.setWorld(dimension, w);
		}
		return w;
	}

	/** getPlayerList */
	public PlayerList func_184103_al() {
		return playerList;
	}

	/**
	 * Host: one server tick. ServerTickEvent START, PlayerTickEvent START for each player; for every
	 * loaded world WorldTickEvent START, the world's tick, WorldTickEvent END; PlayerTickEvent END for
	 * each player, then ServerTickEvent END. (Players' own tick events come from here, not from onUpdate.)
	 */
	public void tick() {
		MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
		// Vanilla fires player tick events from each player's own update inside its world's tick,
		// not before and after all worlds.
		for (EntityPlayerMP p : new ArrayList<EntityPlayerMP>(playerList.func_181057_v()))
			MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, p));
		for (Integer id : DimensionManager.getIDs()) {
			WorldServer w = DimensionManager.getWorld(id);
			if (w == null)
				continue;
			MinecraftForge.EVENT_BUS.post(new TickEvent.WorldTickEvent(Side.SERVER, TickEvent.Phase.START, w));
			w.tick();
			MinecraftForge.EVENT_BUS.post(new TickEvent.WorldTickEvent(Side.SERVER, TickEvent.Phase.END, w));
		}
		for (EntityPlayerMP p : new ArrayList<EntityPlayerMP>(playerList.func_181057_v()))
			MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, p));
		MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
	}
}
