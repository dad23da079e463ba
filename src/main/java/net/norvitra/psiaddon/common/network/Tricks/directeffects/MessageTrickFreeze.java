/*
 * Carries an entity reference and a time value to the client, where the handler looks the entity
 * up in the client player's world. When the entity is found, it queues a ClientTicker action that
 * registers a repeating task with Updater. The entity travels only as an int, so both sides must
 * agree on what that int refers to.
 */
package net.norvitra.psiaddon.common.network.Tricks.directeffects;

import net.minecraft.entity.Entity;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;
import net.norvitra.psiaddon.common.util.Updater;

import vazkii.arl.network.NetworkMessage;
import vazkii.arl.util.ClientTicker;
import vazkii.psi.common.Psi;

public class MessageTrickFreeze extends NetworkMessage<MessageTrickFreeze> {

    public double time;
    public int entityId;

    /**
     * Empty constructor for creating the message on the receiving side before its public fields
     * are filled in.
     */
    public MessageTrickFreeze () { }

    public MessageTrickFreeze(Entity entity, double time) {
        // Only an int taken from the entity is kept. The handler passes it to func_73045_a on the
        // client world and does nothing when that returns null.
        this.entityId = entity.func_145782_y();
        this.time = time;
    }

    @SideOnly(Side.CLIENT)
    @Override
    public IMessage handleMessage(MessageContext context) {
        System.out.println("Message Received!");
        World world = Psi.proxy.getClientPlayer().func_130014_f_();

        Entity entity = world.func_73045_a(entityId);

        if (entity != null) {
            AxisAlignedBB aabb = entity.func_184177_bl();
            double xSize = aabb.field_72336_d - aabb.field_72340_a;
            double ySize = aabb.field_72337_e - aabb.field_72338_b;
            double zSize = aabb.field_72334_f - aabb.field_72339_c;
            ClientTicker.addAction(() -> Updater.addRepeatingTask(1000,1, ()-> {
                // no per-tick effect yet
            }, null));
        }

        // Returning null sends no reply message back.
        return null;
    }
}
