// Stand-in for Psi's PlayerDataHandler: each player's psi pool (available, total, regen cooldown) and loopcast state.
package vazkii.psi.common.core.handler;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumHand;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import vazkii.psi.api.cad.ISocketable;
import vazkii.psi.common.item.ItemCAD;

public final class PlayerDataHandler {

	/** Psi ticks each server player's data (loopcast, regeneration) at the end of the player's tick. */
	@SubscribeEvent
	public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
		if(event.phase == TickEvent.Phase.END && event.side.isServer())
			get(event.player).tick();
	}

	private static final Map<EntityPlayer, PlayerData> playerData = new WeakHashMap<>();

	public static PlayerData get(EntityPlayer player) {
		PlayerData data = playerData.get(player);
		if(data == null) {
			data = new PlayerData(player);
			playerData.put(player, data);
		}
		return data;
	}

	/** Host: forgets every player's data. */
	public static void reset() {
		playerData.clear();
	}

	public static final class PlayerData {

		/** Ticks between two casts of a loopcast. */
		public static final int LOOPCAST_INTERVAL = 5;

		public final EntityPlayer player;
		public int totalPsi = 5000;
		public int availablePsi = 5000;
		/** Ticks left before psi regenerates again. */
		public int regenCooldown = 0;
		public int regenPerTick = 25;
		public boolean loopcasting = false;
		public int loopcastTime = 0;
		public EnumHand loopcastHand = EnumHand.MAIN_HAND;
		/** Host: how many casts the current loopcast made. */
		public int loopcastAmount = 0;

		public PlayerData(EntityPlayer player) {
			this.player = player;
		}

		public int getAvailablePsi() {
			return availablePsi;
		}

		public int getTotalPsi() {
			return totalPsi;
		}

		/** Takes psi (never below 0) and holds regeneration off for cd ticks. */
		public void deductPsi(int psi, int cd, boolean sync) {
			// The sync flag is ignored here, and psi owed beyond zero is simply dropped. Psi sends
			// the new pool to the client and turns that shortfall into damage to the player.
			availablePsi = Math.max(0, Math.min(totalPsi, availablePsi - psi));
			regenCooldown = Math.max(regenCooldown, cd);
		}

		/** Host: starts casting the held CAD's selected bullet every LOOPCAST_INTERVAL ticks. */
		public void startLoopcast(EnumHand hand) {
			loopcasting = true;
			loopcastHand = hand;
			loopcastTime = 0;
			loopcastAmount = 0;
		}

		public void stopLoopcast() {
			loopcasting = false;
			loopcastTime = 0;
		}

		/** Host: one player tick: runs the loopcast, then regenerates psi once the cooldown is over. */
		public void tick() {
			if(loopcasting) {
				ItemStack cad = player.func_184586_b(loopcastHand);
				if(cad.func_190926_b() || !(cad.func_77973_b() instanceof ItemCAD))
					stopLoopcast();
				else {
					if(loopcastTime % LOOPCAST_INTERVAL == 0) {
						ISocketable sockets = (ISocketable) cad.func_77973_b();
						ItemStack bullet = sockets.getBulletInSocket(cad, sockets.getSelectedSlot(cad));
						if(ItemCAD.cast(player.field_70170_p, player, this, bullet, cad, 5, 0, 0.15F, null))
							loopcastAmount++;
						else
							stopLoopcast();
					}
					loopcastTime++;
				}
			}

			if(regenCooldown > 0)
				regenCooldown--;
			else if(availablePsi < totalPsi)
				availablePsi = Math.min(totalPsi, availablePsi + regenPerTick);
		}
	}
}
