/*
 * Sends a packet from the server to every player within a given distance of a point in the same
 * world.
 */
package net.norvitra.psiaddon.common.util;

import net.minecraft.world.World;
import net.minecraftforge.fml.common.FMLCommonHandler;

import vazkii.arl.network.NetworkHandler;
import vazkii.arl.network.NetworkMessage;
import vazkii.psi.api.internal.Vector3;

public class UNetwork {
    public static void sendPacketToPlayers(World world, Vector3 position, double distance, NetworkMessage packet) {
        // Returns without sending anything when world.field_72995_K is true.
        if (world.field_72995_K) return;
        // A player qualifies if func_70011_f to the position is at most the distance and its
        // field_70170_p is this same world object.
        FMLCommonHandler.instance().getMinecraftServerInstance().func_184103_al().func_181057_v().stream().filter(player -> player.func_70011_f(position.x, position.y, position.z) <= distance && player.field_70170_p == world).forEach(player -> NetworkHandler.INSTANCE.sendTo(packet, player));
    }
}
