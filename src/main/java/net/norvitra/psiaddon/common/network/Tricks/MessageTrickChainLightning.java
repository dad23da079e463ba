/*
 * Replays a chain-lightning visual on the client. The server packs an origin point, power, size,
 * the target's entity id and the caster's UUID string. The client resolves both back to entities
 * in its own world and queues PieceTrickLightningChain.drawLightning on the client ticker.
 */
package net.norvitra.psiaddon.common.network.Tricks;

import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;
import net.norvitra.psiaddon.common.spell.trick.specialized.lightning.PieceTrickLightningChain;

import vazkii.arl.network.NetworkMessage;
import vazkii.arl.util.ClientTicker;
import vazkii.psi.api.internal.Vector3;
import vazkii.psi.common.Psi;

public class MessageTrickChainLightning extends NetworkMessage<MessageTrickChainLightning> {
    public double x;
    public double y;
    public double z;

    public double power;
    public int entityId;
    public int size;
    public String playerId;

    /**
     * An empty instance is created on the receiving side before its public fields are filled in,
     * so this constructor must stay.
     */
    public MessageTrickChainLightning() {}

    public MessageTrickChainLightning(double x, double y, double z, double power, int size, Entity target, EntityPlayer user) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.power = power;
        this.size = size;
        // Entities are sent by numeric id and the caster by UUID text, because object references
        // cannot cross the network.
        this.entityId = target.func_145782_y();
        this.playerId = user.func_110124_au().toString();
    }

    @SideOnly(Side.CLIENT)
    @Override
    public IMessage handleMessage(MessageContext context) {
        World world = Psi.proxy.getClientPlayer().func_130014_f_();
        // Either lookup yields null when that entity or player is not present in the client world,
        // and the value is passed on to drawLightning unchanged.
        Entity target = world.func_73045_a(entityId);
        EntityPlayer caster = world.func_152378_a(UUID.fromString(playerId));

        ClientTicker.addAction(() -> PieceTrickLightningChain.drawLightning(world, new Vector3(x, y, z), target, power, size, caster));

        return null;
    }


}
