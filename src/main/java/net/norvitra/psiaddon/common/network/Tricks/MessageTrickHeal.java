/*
 * Plays a red healing particle effect around an entity on the client. The server sends only the
 * entity's id. The client resolves the entity and measures its render bounding box. It then queues
 * two particle actions on Updater.addRepeatingTask through the client ticker: one spawns a cloud
 * that drifts toward the entity's centre, and the other spawns a horizontal burst ring.
 */
package net.norvitra.psiaddon.common.network.Tricks;

import net.minecraft.entity.Entity;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;
import net.norvitra.psiaddon.common.util.UMath;
import net.norvitra.psiaddon.common.util.Updater;

import vazkii.arl.network.NetworkMessage;
import vazkii.arl.util.ClientTicker;
import vazkii.psi.common.Psi;

public class MessageTrickHeal extends NetworkMessage<MessageTrickHeal> {
    public int entityId;

    public MessageTrickHeal() {
    }

    public MessageTrickHeal(Entity target) {
        this.entityId = target.func_145782_y();
    }

    @SideOnly(Side.CLIENT)
    @Override
    public IMessage handleMessage(MessageContext context) {
        // Prints to standard output every time a heal message arrives.
        System.out.println("Message Received!");
        World world = Psi.proxy.getClientPlayer().func_130014_f_();
        Entity target = world.func_73045_a(entityId);
        // If the entity is not loaded on the client, the message is dropped silently.
        if (target != null) {
            AxisAlignedBB aBox = target.func_184177_bl();
            // Box extents per axis give the entity's size; for example, a box from x=10.2 to
            // x=10.8 gives xSize 0.6.
            double xSize = aBox.field_72336_d - aBox.field_72340_a;
            double ySize = aBox.field_72337_e - aBox.field_72338_b;
            double zSize = aBox.field_72334_f - aBox.field_72339_c;

            ClientTicker.addAction(() -> Updater.addRepeatingTask(1000, 1, () -> {
                // Each run places 30 particles on a jittered ellipsoid centred at half eye height.
                // The lambda reads the entity's position each time, so the cloud follows the
                // entity if it moves.
                for (int i = 0; i < 30; i++) {
                    double theta = UMath.rand.nextDouble() * Math.PI * 2;
                    double phi = (UMath.rand.nextDouble() - 0.5) * Math.PI;
                    // With xSize 0.6, rad is 0.45, and the x offset ranges within ±1.5×rad, so
                    // between -0.675 and 0.675.
                    double rad = 0.75 * xSize;
                    double xPos1 = target.field_70165_t + (rad * (Math.cos(theta) + (UMath.rand.nextDouble() - 0.5)));
                    double yPos1 = target.field_70163_u + (target.func_70047_e() / 2) + (0.5 * ySize * (Math.sin(phi) + (UMath.rand.nextDouble() - 0.5)));
                    double zPos1 = target.field_70161_v + (0.75 * zSize * (Math.sin(theta) + (UMath.rand.nextDouble() - 0.5)));

                    // The colour is (1, 0, 0), which is red. Velocity is 5% of the offset back
                    // toward the centre, so a particle 1 block east of centre moves at -0.05 in x.
                    Psi.proxy.sparkleFX(world, xPos1, yPos1, zPos1, 1F, 0F, 0F, (float) (0.05 * (target.field_70165_t - xPos1)), (float) (0.05 * (target.field_70163_u + (target.func_70047_e() / 2) - yPos1)), (float) (0.05 * (target.field_70161_v - zPos1)), 0.25F, 5);
                }

            }, () -> {

                // The angle steps by π/16 around a full turn, emitting one particle per direction
                // with horizontal speed 0.1 and a small random spread scaled by the box size.
                for (double i = 0; i <= Math.PI * 2; i += Math.PI / 16) {
                    Psi.proxy.sparkleFX(world, target.field_70165_t, target.field_70163_u + (target.func_70047_e() / 2), target.field_70161_v, 1F, 0F, 0F, (float) (0 + ((xSize * (UMath.rand.nextDouble() - 0.5)) * 0.025) + (Math.cos(i) * 0.1)), (float) (0 + ((ySize * (UMath.rand.nextDouble() - 0.5)) * 0.1)), (float) (0 + ((zSize * (UMath.rand.nextDouble() - 0.5)) * 0.025) + (Math.sin(i) * 0.1)), 4F, 10);
                }
            }));
        }
        return null;
    }
}
