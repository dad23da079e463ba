// Stand-in for Minecraft's PlayerList: the players logged into the server.
package net.minecraft.server.management;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.EntityPlayerMP;

public class PlayerList {
	private final List<EntityPlayerMP> players = new ArrayList<EntityPlayerMP>();

	/** getPlayers: the live list, in join order. */
	public List<EntityPlayerMP> func_181057_v() {
		return players;
	}

	/** Host: logs a player in; it is spawned into its world if not there yet. */
	public void add(EntityPlayerMP player) {
		if (!players.contains(player))
			players.add(player);
		if (player.field_70170_p != null && !player.field_70170_p.contains(player))
			player.field_70170_p.func_72838_d(player);
	}

	/** Host: logs a player out and takes it out of its world. */
	public void remove(EntityPlayerMP player) {
		players.remove(player);
		if (player.field_70170_p != null)
			player.field_70170_p.func_72973_f(player);
	}
}
