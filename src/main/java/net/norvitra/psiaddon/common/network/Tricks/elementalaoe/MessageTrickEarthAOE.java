/*
 * Tells the client to draw earth area-of-effect particles around a center point, together with a
 * block state carried as an int. The sender's constructor converts the IBlockState with
 * Block.func_176210_f. The client handler queues PieceTrickEarthAreaOfEffect.drawParticles with
 * the world, radius, center and that int.
 */
package net.norvitra.psiaddon.common.network.Tricks.elementalaoe;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;
import net.norvitra.psiaddon.common.spell.trick.specialized.earth.PieceTrickEarthAreaOfEffect;

import vazkii.arl.network.NetworkMessage;
import vazkii.arl.util.ClientTicker;
import vazkii.psi.api.internal.Vector3;
import vazkii.psi.common.Psi;

public class MessageTrickEarthAOE extends NetworkMessage<MessageTrickEarthAOE> {

    public double posX, posY, posZ;
    public double radius;
    /**
     * Int form of the block state. It is passed unchanged to drawParticles, so both sides must use
     * the same conversion.
     */
    public int stateId;

    public MessageTrickEarthAOE () { }

    public MessageTrickEarthAOE(double posX, double posY, double posZ, double radius, IBlockState state) {
        this.posX = posX;
        this.posY = posY;
        this.posZ = posZ;
        this.radius = radius;
        this.stateId = Block.func_176210_f(state);
    }

    @SideOnly(Side.CLIENT)
    @Override
    public IMessage handleMessage(MessageContext context) {
        World world = Psi.proxy.getClientPlayer().func_130014_f_();

        // The Vector3 is built inside the queued lambda from the message fields, so it is created
        // only when the action runs.
        ClientTicker.addAction(() -> {
            PieceTrickEarthAreaOfEffect.drawParticles(world, radius, new Vector3(posX, posY, posZ), stateId);
        });

        return null;
    }
}
