/*
 * Sends a center, radius and colorizer item to the client so it can draw the psion area-of-effect
 * particles. The colorizer does not travel as an ItemStack: the constructor writes it into a fresh
 * NBTTagCompound. The handler rebuilds a new ItemStack from that compound before queuing
 * PieceTrickPsionAreaOfEffect.drawParticles.
 */
package net.norvitra.psiaddon.common.network.Tricks.elementalaoe;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;
import net.norvitra.psiaddon.common.spell.trick.specialized.psion.PieceTrickPsionAreaOfEffect;

import vazkii.arl.network.NetworkMessage;
import vazkii.arl.util.ClientTicker;
import vazkii.psi.api.internal.Vector3;
import vazkii.psi.common.Psi;

public class MessageTrickMagicAOE extends NetworkMessage<MessageTrickMagicAOE> {

    public double posX, posY, posZ;
    public double radius;
    /**
     * Compound filled from the colorizer by func_77955_b; it is the only form of the item that is
     * sent.
     */
    public NBTTagCompound cmp;

    public MessageTrickMagicAOE () { }

    public MessageTrickMagicAOE(double posX, double posY, double posZ, double radius, ItemStack colorizer) {
        this.posX = posX;
        this.posY = posY;
        this.posZ = posZ;
        this.radius = radius;
        this.cmp = new NBTTagCompound();
        colorizer.func_77955_b(this.cmp);
    }

    @SideOnly(Side.CLIENT)
    @Override
    public IMessage handleMessage(MessageContext context) {
        World world = Psi.proxy.getClientPlayer().func_130014_f_();
        // A new stack is built from the received compound, so the client never holds the sender's
        // ItemStack object.
        ItemStack colorizer = new ItemStack(this.cmp);

        ClientTicker.addAction(() -> PieceTrickPsionAreaOfEffect.drawParticles(world, radius, new Vector3(posX, posY, posZ), colorizer));

        return null;
    }
}
