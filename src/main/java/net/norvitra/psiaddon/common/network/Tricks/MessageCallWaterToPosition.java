/*
 * Carries a water-pulling request from the server to the client and replays it there, sending a
 * target point and a source point and then calling UWater.callWaterToPosition in the client world
 * on a later client tick.
 */
package net.norvitra.psiaddon.common.network.Tricks;

import net.minecraft.world.World;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;
import net.norvitra.psiaddon.common.spell.trick.specialized.water.UWater;

import vazkii.arl.network.NetworkMessage;
import vazkii.arl.util.ClientTicker;
import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.SpellRuntimeException;
import vazkii.psi.common.Psi;

public class MessageCallWaterToPosition extends NetworkMessage<MessageCallWaterToPosition> {
    public double sourceX;
    public double sourceY;
    public double sourceZ;
    public double posX;
    public double posY;
    public double posZ;
    public MessageCallWaterToPosition() {
    }

    /**
     * Takes the target position first and the source position second, which is the reverse of the
     * field declaration order, so callers must pass arguments in this order.
     */
    public MessageCallWaterToPosition(double x, double y, double z, double sX, double sY, double sZ) {
        posX = x;
        posY = y;
        posZ = z;
        sourceX = sX;
        sourceY = sY;
        sourceZ = sZ;

    }

    @SideOnly(Side.CLIENT)
    @Override
    public IMessage handleMessage(MessageContext context) {
        World world = Psi.proxy.getClientPlayer().func_130014_f_();
        Vector3 pos = new Vector3(posX, posY, posZ);
        Vector3 sourcePosition = new Vector3(sourceX, sourceY, sourceZ);
        // The call is queued on the client ticker rather than run inside the network handler, and
        // any SpellRuntimeException it throws is swallowed, so a failed replay shows nothing.
        ClientTicker.addAction(() -> {
            try {
                UWater.callWaterToPosition(world, sourcePosition, pos, 16.0, () -> {});
            } catch (SpellRuntimeException ignored) {

            }
        });
        // No reply message is sent back.
        return null;
    }
}
