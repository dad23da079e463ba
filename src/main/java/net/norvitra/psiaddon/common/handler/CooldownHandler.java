/*
 * Tracks named ability cooldowns per player in two static maps, one for each logical side, picked
 * from the player's world or the tick event's side. addCooldown creates or restarts an entry. The
 * query methods compare its start time plus duration with the current clock. The tick handler
 * removes expired entries, so an entry can briefly outlive its end.
 */
package net.norvitra.psiaddon.common.handler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.minecraft.client.resources.I18n;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.relauncher.Side;

import org.apache.commons.lang3.tuple.Pair;

public class CooldownHandler {

	private static HashMap<EntityPlayer, List<Cooldown>> cooldownMapServer = new HashMap<>();
	private static HashMap<EntityPlayer, List<Cooldown>> cooldownMapClient = new HashMap<>();

	public static void addCooldown(EntityPlayer player, String ability, long cooldownTime) {
		HashMap<EntityPlayer, List<Cooldown>> cooldownMap = getCooldownMap(player);
		List<Cooldown> cooldownList;
		if (!cooldownMap.containsKey(player)) {
			cooldownList = new ArrayList<>();
		} else {
			cooldownList = cooldownMap.get(player);
		}

		// A repeated add restarts the existing entry's clock but keeps its old duration;
		// cooldownTime is only used for a new entry. Ability names match ignoring case.
		Cooldown cooldown = getCooldown(player, ability);
		if (cooldown != null) {
			cooldown.startTime = System.currentTimeMillis();
		} else {
			cooldownList.add(new Cooldown(ability, cooldownTime));
		}
		// The put is needed when the list was just created; for an existing list it stores the
		// same object again.
		cooldownMap.put(player, cooldownList);
	}

	public static void removeCooldown(EntityPlayer player, Cooldown cooldown) {
		if (getCooldownMap(player).containsKey(player) && cooldown != null) {
			// List.remove uses Cooldown's default equality, so only this exact entry is removed.
			getCooldownMap(player)
					.get(player)
					.remove(cooldown);


		}
	}

	public static void removeCooldown(EntityPlayer player, String ability) {
		removeCooldown(player, getCooldown(player, ability));
	}

	private static Cooldown getCooldown(EntityPlayer player, String ability) {
		HashMap<EntityPlayer, List<Cooldown>> cooldownMap = getCooldownMap(player);
		if (cooldownMap.containsKey(player)) {
			for (Cooldown cooldown : cooldownMap.get(player)) {
				if (cooldown.ability.equalsIgnoreCase(ability)) {
					return cooldown;
				}
			}
		}
		return null;
	}

	public static boolean isOnCooldown(EntityPlayer player, String ability) {
		return getRemainingCooldown(player, ability) > 0;
	}

	/**
	 * Returns zero or a negative value for an expired entry that the next tick has not yet
	 * removed. Use isOnCooldown for a yes/no answer.
	 */
	public static long getRemainingCooldown(EntityPlayer player, String ability) {
		getCooldownMap(player);
		Cooldown cooldown = getCooldown(player, ability);
		// For an entry started at 1000 ms with a duration of 5000 and a current time of 3000, this
		// returns 3000.
		return cooldown != null ? cooldown.startTime + cooldown.cooldownTime - System.currentTimeMillis() : 0;
	}

	public static String formatString(long remaining) {
		// The remaining milliseconds are shown as seconds with one decimal: 1500 gives "1.5", and
		// 500 gives ".5" because "#" prints no leading zero.
		return I18n.func_135052_a("psi.spellerror.cooldown") + " [" + new DecimalFormat("#.0").format(remaining * 0.001) + " s]";
	}

	private static HashMap<EntityPlayer, List<Cooldown>> getCooldownMap(EntityPlayer player) {
		return player.field_70170_p.field_72995_K ? cooldownMapClient : cooldownMapServer;
	}

	private static HashMap<EntityPlayer, List<Cooldown>> getCooldownMap(Side side) {
		return side == Side.CLIENT ? cooldownMapClient : cooldownMapServer;
	}

	@SubscribeEvent
	public void update(TickEvent event) {
		// Every kind of TickEvent reaches this method; its side decides which map is swept.
		HashMap<EntityPlayer, List<Cooldown>> cooldownMap = getCooldownMap(event.side);
		// Expired entries are gathered first and removed after the loop, so the lists are not
		// changed while they are being iterated.
		List<Pair<EntityPlayer, Cooldown>> toRemove = new ArrayList<>();
		for (EntityPlayer player : cooldownMap.keySet()) {
			for (Cooldown cooldown : cooldownMap.get(player))
				if (cooldown.startTime + cooldown.cooldownTime <= System.currentTimeMillis())
					toRemove.add(Pair.of(player, cooldown));
		}
		toRemove.forEach(playerCooldownPair -> removeCooldown(playerCooldownPair.getKey(), playerCooldownPair.getValue()));
	}

	static class Cooldown {
		String ability;
		long startTime;
		long cooldownTime;

		Cooldown(String ability, long cooldownTime) {
			this.ability = ability;
			this.startTime = System.currentTimeMillis();
			this.cooldownTime = cooldownTime;
		}
	}
}
