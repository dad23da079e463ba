/*
 * Replays a laser beam on the client. The server sends a start point, a direction, a distance, the
 * caster's UUID and the colorizer item serialized to NBT. The client rebuilds the vectors and the
 * item stack, resolves the caster in its own world and queues PieceTrickPsionLaser.doLaser on the
 * client ticker.
 */
package net.norvitra.psiaddon.common.network.Tricks;

import java.util.UUID;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;
import net.norvitra.psiaddon.common.spell.trick.specialized.psion.PieceTrickPsionLaser;

import vazkii.arl.network.NetworkMessage;
import vazkii.arl.util.ClientTicker;
import vazkii.psi.api.internal.Vector3;
import vazkii.psi.common.Psi;

public class MessageTrickLaser extends NetworkMessage<MessageTrickLaser> {
    public double posX;
    public double posY;
    public double posZ;
    public double dirX;
    public double dirY;
    public double dirZ;
    public double distance;
    /**
     * Holds the colorizer ItemStack written out as NBT, because an ItemStack is not sent directly.
     */
    public NBTTagCompound cmp;
    public String playerId;

    public MessageTrickLaser() {}

    public MessageTrickLaser(double x, double y, double z, double dirX, double dirY, double dirZ, double distance, ItemStack colorizer, EntityPlayer user) {
        this.posX = x;
        this.posY = y;
        this.posZ = z;
        this.dirX = dirX;
        this.dirY = dirY;
        this.dirZ = dirZ;
        this.distance = distance;
        this.playerId = user.func_110124_au().toString();
        cmp = new NBTTagCompound();
        // Writes the stack's item data into the fresh compound; the client rebuilds the stack from
        // it.
        colorizer.func_77955_b(cmp);

    }

    @SideOnly(Side.CLIENT)
    @Override
    public IMessage handleMessage(MessageContext context) {
        World world = Psi.proxy.getClientPlayer().func_130014_f_();
        Vector3 traceLoc = new Vector3(posX, posY, posZ);
        Vector3 traceDir = new Vector3(dirX, dirY, dirZ);
        // A new stack is reconstructed from the NBT received, so the client works on its own copy,
        // not the server's stack.
        ItemStack colorizer = new ItemStack(cmp);

        // Returns null if the caster is not present in the client world; that value goes to
        // doLaser as is.
        EntityPlayer caster = world.func_152378_a(UUID.fromString(playerId));

        // The fixed 0 argument is passed to doLaser unchanged.
        ClientTicker.addAction(() -> PieceTrickPsionLaser.doLaser(world, caster, traceLoc, traceDir, distance, 0, colorizer));

        return null;
    }
}
