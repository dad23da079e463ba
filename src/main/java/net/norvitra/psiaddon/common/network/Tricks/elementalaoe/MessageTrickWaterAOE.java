/*
 * Asks the client to show a water effect between a source point and a target point. The handler
 * builds both Vector3 values once, then queues a task that calls UWater.callWaterToPosition with
 * 16 and a callback. That callback draws PieceTrickWaterAreaOfEffect particles for the target and
 * radius. A SpellRuntimeException thrown from that call is caught inside the queued task, so it
 * never reaches ClientTicker.
 */
package net.norvitra.psiaddon.common.network.Tricks.elementalaoe;

import net.minecraft.world.World;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;
import net.norvitra.psiaddon.common.spell.trick.specialized.water.PieceTrickWaterAreaOfEffect;
import net.norvitra.psiaddon.common.spell.trick.specialized.water.UWater;

import vazkii.arl.network.NetworkMessage;
import vazkii.arl.util.ClientTicker;
import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.SpellRuntimeException;
import vazkii.psi.common.Psi;

public class MessageTrickWaterAOE extends NetworkMessage<MessageTrickWaterAOE> {

    public double sourceX, sourceY, sourceZ;
    public double posX, posY, posZ;
    public double radius;

    public MessageTrickWaterAOE () { }

    /**
     * Mind the order: target position and radius come first and the source position last, unlike
     * the field declarations. Swapping them would draw the particles at the source.
     */
    public MessageTrickWaterAOE(double posX, double posY, double posZ, double radius, double sourceX, double sourceY, double sourceZ) {
        this.posX = posX;
        this.posY = posY;
        this.posZ = posZ;
        this.radius = radius;
        this.sourceX = sourceX;
        this.sourceY = sourceY;
        this.sourceZ = sourceZ;
    }

    @SideOnly(Side.CLIENT)
    @Override
    public IMessage handleMessage(MessageContext context) {
        World world = Psi.proxy.getClientPlayer().func_130014_f_();
        // Both vectors are made here, outside the lambda, so the queued task and the callback
        // share the same target instance.
        Vector3 position = new Vector3(posX, posY, posZ);
        Vector3 sourcePosition = new Vector3(sourceX, sourceY,sourceZ);

        ClientTicker.addAction(() -> {
            try {
                // drawParticles is handed in as a callback rather than called here, so whether and
                // when it runs is up to callWaterToPosition.
                UWater.callWaterToPosition(world, sourcePosition, position, 16, () -> PieceTrickWaterAreaOfEffect.drawParticles(world, radius, position));
            } catch (SpellRuntimeException e) {
                // the effect is purely visual, so a failed water path is ignored
            }
        });

        return null;
    }
}
