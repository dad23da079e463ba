/*
 * Replays a lightning bolt between two points on the client. The server sends both endpoints, a
 * power value and the caster's UUID. The client looks up the caster and queues
 * PieceTrickLightningBolt.spawnLightningBolt on the client ticker, with the power converted to a
 * whole number.
 */
package net.norvitra.psiaddon.common.network.Tricks;

import java.util.UUID;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;
import net.norvitra.psiaddon.common.spell.trick.specialized.lightning.PieceTrickLightningBolt;

import vazkii.arl.network.NetworkMessage;
import vazkii.arl.util.ClientTicker;
import vazkii.psi.common.Psi;

public class MessageTrickLightningBolt extends NetworkMessage<MessageTrickLightningBolt> {
    public double x1;
    public double y1;
    public double z1;
    public double x2;
    public double y2;
    public double z2;

    public double power;
    public String playerID;

    public MessageTrickLightningBolt() {

    }

    /**
     * The first three coordinates are the first endpoint and the next three are the second
     * endpoint; they are passed through in the same order.
     */
    public MessageTrickLightningBolt(double x1, double y1, double z1, double x2, double y2, double z2, double power, EntityPlayer player) {
        this.x1 = x1;
        this.y1 = y1;
        this.z1 = z1;
        this.x2 = x2;
        this.y2 = y2;
        this.z2 = z2;
        this.power = power;
        this.playerID = player.func_110124_au().toString();
    }

    @SideOnly(Side.CLIENT)
    @Override
    public IMessage handleMessage(MessageContext context) {
        World world = Psi.proxy.getClientPlayer().func_130014_f_();

        // The player may be null if the caster is not present in this client world.
        EntityPlayer player = world.func_152378_a(UUID.fromString(playerID));
        // Power is scaled by 500 and truncated toward zero, so 2.5 gives 1250 and 0.0019 gives 0.
        // The remaining literal arguments are fixed for every bolt this message draws.
        ClientTicker.addAction(() -> PieceTrickLightningBolt.spawnLightningBolt(world, player, x1, y1, z1, x2, y2, z2, 0,(long)(power*500), true, 16, 8, false));
        return null;
    }
}
