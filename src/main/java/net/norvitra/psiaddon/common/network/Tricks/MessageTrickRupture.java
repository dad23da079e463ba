/*
 * Drives the rupture particle effect on the client. The server snapshots the target's coordinates,
 * its entity id and the colorizer item as NBT. On arrival, the client finds the entity and
 * measures its render box. It then queues PieceTrickRupture.doParticleEffects with the snapshot
 * position, the box size and the reconstructed colorizer.
 */
package net.norvitra.psiaddon.common.network.Tricks;

import net.minecraft.entity.Entity;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;
import net.norvitra.psiaddon.common.spell.trick.specialized.ultimate.PieceTrickRupture;

import vazkii.arl.network.NetworkMessage;
import vazkii.arl.util.ClientTicker;
import vazkii.psi.api.internal.Vector3;
import vazkii.psi.common.Psi;

public class MessageTrickRupture extends NetworkMessage<MessageTrickRupture> {
    public double x;
    public double y;
    public double z;
    public NBTTagCompound cmp;
    public int entityId;

    public MessageTrickRupture() {}

    public MessageTrickRupture(Entity target, ItemStack colorizer) {
        // The coordinates are copied when the server constructs the message, so the effect is
        // anchored where the target stood at that moment.
        this.x = target.field_70165_t;
        this.y = target.field_70163_u;
        this.z = target.field_70161_v;
        this.entityId = target.func_145782_y();
        cmp = new NBTTagCompound();
        colorizer.func_77955_b(cmp);
    }

    @SideOnly(Side.CLIENT)
    @Override
    public IMessage handleMessage(MessageContext context) {
        World world = Psi.proxy.getClientPlayer().func_130014_f_();
        // The colorizer stack is reconstructed before the entity check, so it is built even when
        // the effect is skipped.
        ItemStack colorizer = new ItemStack(cmp);
        Entity target = world.func_73045_a(entityId);
        // When the entity id does not resolve on the client, the message ends with no effect.
        if (target != null) {
            AxisAlignedBB aBox = target.func_184177_bl();
            // Each size is max minus min along one axis; for example, y from 64.0 to 65.95 gives
            // ySize 1.95.
            double xSize = aBox.field_72336_d - aBox.field_72340_a;
            double ySize = aBox.field_72337_e - aBox.field_72338_b;
            double zSize = aBox.field_72334_f - aBox.field_72339_c;
            Vector3 pos = new Vector3(x, y, z);
            Vector3 dim = new Vector3(xSize, ySize, zSize);
            ClientTicker.addAction(() -> PieceTrickRupture.doParticleEffects(world, pos, dim, colorizer));
        }
        // Handling never produces a response packet.
        return null;
    }
}
