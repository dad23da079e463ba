/*
 * Carries a lightning area effect to the client: center, radius, power, the casting player's UUID
 * as a string and a flag named casterFocus. The handler resolves the UUID against the client
 * player's world, then queues PieceTrickLightningAreaOfEffect.drawParticles with all of these
 * values through ClientTicker.
 */
package net.norvitra.psiaddon.common.network.Tricks.elementalaoe;

import java.util.UUID;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;
import net.norvitra.psiaddon.common.spell.trick.specialized.lightning.PieceTrickLightningAreaOfEffect;

import vazkii.arl.network.NetworkMessage;
import vazkii.arl.util.ClientTicker;
import vazkii.psi.api.internal.Vector3;
import vazkii.psi.common.Psi;

public class MessageTrickLightningAOE extends NetworkMessage<MessageTrickLightningAOE> {

    public double posX, posY, posZ;
    public double radius;
    public double power;
    public boolean casterFocus;
    public String playerID;

    public MessageTrickLightningAOE () { }

    /**
     * Argument order differs from field order: the player comes before castFocus. Only the
     * player's UUID text is stored, not the player object.
     */
    public MessageTrickLightningAOE(double posX, double posY, double posZ, double radius, double power, EntityPlayer player, boolean castFocus) {
        this.posX = posX;
        this.posY = posY;
        this.posZ = posZ;
        this.radius = radius;
        this.power = power;
        this.playerID = player.func_110124_au().toString();
        this.casterFocus = castFocus;
    }

    @SideOnly(Side.CLIENT)
    @Override
    public IMessage handleMessage(MessageContext context) {
        World world = Psi.proxy.getClientPlayer().func_130014_f_();
        // Parsing and lookup run right away in the handler; only the drawing is deferred to the
        // queued action.
        EntityPlayer player = world.func_152378_a(UUID.fromString(this.playerID));

        ClientTicker.addAction(() -> PieceTrickLightningAreaOfEffect.drawParticles(world, radius, new Vector3(posX, posY, posZ), power, player, casterFocus));

        return null;
    }
}
