/*
 * Sends a center point and radius to the client so it can draw the air area-of-effect particles.
 * The sender fills the four doubles through the full constructor. On receipt, the handler takes
 * the client player's world and queues a call to PieceTrickAirAreaOfEffect.drawParticles with the
 * radius and a Vector3 of the center.
 */
package net.norvitra.psiaddon.common.network.Tricks.elementalaoe;

import net.minecraft.world.World;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;
import net.norvitra.psiaddon.common.spell.trick.specialized.air.PieceTrickAirAreaOfEffect;

import vazkii.arl.network.NetworkMessage;
import vazkii.arl.util.ClientTicker;
import vazkii.psi.api.internal.Vector3;
import vazkii.psi.common.Psi;

public class MessageTrickAirAOE extends NetworkMessage<MessageTrickAirAOE> {

    public double posX, posY, posZ;
    public double radius;

    /**
     * No-argument constructor, used when the message is instantiated on the receiving side before
     * its public fields are read in.
     */
    public MessageTrickAirAOE () { }

    public MessageTrickAirAOE(double posX, double posY, double posZ, double radius) {
        this.posX = posX;
        this.posY = posY;
        this.posZ = posZ;
        this.radius = radius;
    }

    @SideOnly(Side.CLIENT)
    @Override
    public IMessage handleMessage(MessageContext context) {
        World world = Psi.proxy.getClientPlayer().func_130014_f_();

        ClientTicker.addAction(() -> PieceTrickAirAreaOfEffect.drawParticles(world, radius, new Vector3(posX, posY, posZ)));

        return null;
    }
}
