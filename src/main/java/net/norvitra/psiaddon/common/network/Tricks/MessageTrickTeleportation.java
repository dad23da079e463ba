/*
 * Shows the client-side visuals of a teleport on the caster and target. The server sends the
 * target's entity id, the caster's UUID, a time value and the colorizer as NBT; it also sends a
 * destination vector and a dimension number that the handler does not read. The client turns the
 * colorizer into an RGB triple and resolves both entities. It then queues
 * EventHandlerCasterFocus.addCasterFocus with two particle actions coloured by that triple: one
 * draws an inward-drifting cloud around the target, and the other draws a column of rings from the
 * target's feet up to its eye height.
 */
package net.norvitra.psiaddon.common.network.Tricks;

import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;
import net.norvitra.psiaddon.common.handler.eventhandler.EventHandlerCasterFocus;
import net.norvitra.psiaddon.common.util.UMath;

import vazkii.arl.network.NetworkMessage;
import vazkii.arl.util.ClientTicker;
import vazkii.psi.api.cad.ICADColorizer;
import vazkii.psi.api.internal.Vector3;
import vazkii.psi.client.core.helper.PsiRenderHelper;
import vazkii.psi.common.Psi;

public class MessageTrickTeleportation extends NetworkMessage<MessageTrickTeleportation> {
    public NBTTagCompound cmp;
    public int entityId;
    public String playerId;
    /**
     * Passed unchanged as the duration argument to addCasterFocus.
     */
    public double time;
    public double x;
    public double y;
    public double z;
    /**
     * Declared as a double and filled from the constructor argument; handleMessage never reads it.
     */
    public double dimId;

    public MessageTrickTeleportation() {}

    public MessageTrickTeleportation(Entity target, EntityPlayer caster, double time, Vector3 targetVec, double dimId, ItemStack colorizer) {
        this.entityId = target.func_145782_y();
        this.playerId = caster.func_110124_au().toString();
        this.time = time;
        this.x = targetVec.x;
        this.y = targetVec.y;
        this.z = targetVec.z;
        this.dimId = dimId;
        cmp = new NBTTagCompound();
        colorizer.func_77955_b(cmp);
    }

    @SideOnly(Side.CLIENT)
    @Override
    public IMessage handleMessage(MessageContext context) {
        World world = Psi.proxy.getClientPlayer().func_130014_f_();
        ItemStack colorizer = new ItemStack(cmp);
        // The default spell colour is used unless the rebuilt stack is non-empty and its item
        // implements ICADColorizer.
        int color = ICADColorizer.DEFAULT_SPELL_COLOR;
        if (!colorizer.func_190926_b() && colorizer.func_77973_b() instanceof ICADColorizer)
            color = Psi.proxy.getColorForColorizer(colorizer);
        // Each 0–255 channel is scaled to 0–1 for sparkleFX; for example, 0xFF8000 gives r=1.0,
        // g≈0.502 and b=0.0.
        float r = PsiRenderHelper.r(color) / 255F;
        float g = PsiRenderHelper.g(color) / 255F;
        float b = PsiRenderHelper.b(color) / 255F;
        Entity target = world.func_73045_a(entityId);
        // Returns null when the caster is not in the client world, and addCasterFocus receives
        // that value unchanged.
        EntityPlayer caster = world.func_152378_a(UUID.fromString(playerId));
        if (target != null) {
            AxisAlignedBB aBox = target.func_184177_bl();
            // Each size is clamped to at least 1, so small entities still get a visible cloud. For
            // example, a 0.6-wide target uses 1.0.
            double xSize = Math.max(1, aBox.field_72336_d - aBox.field_72340_a);
            double ySize = Math.max(1, aBox.field_72337_e - aBox.field_72338_b);
            double zSize = Math.max(1, aBox.field_72334_f - aBox.field_72339_c);
            ClientTicker.addAction(() -> EventHandlerCasterFocus.addCasterFocus(caster, time, true, true
                    , () -> {
                        // Each run scatters 30 particles on a jittered ellipsoid around the
                        // target's half eye height. Their velocity is 5% of the offset toward that
                        // centre, so they drift inward. Position is read on every run, so the
                        // cloud tracks a moving target.
                        for (int i = 0; i < 30; i++) {
                            double theta = UMath.rand.nextDouble() * Math.PI * 2;
                            double phi = (UMath.rand.nextDouble() - 0.5) * Math.PI;
                            // Unlike the heal effect, the full clamped width is used as the
                            // radius, with no 0.75 factor.
                            double rad = xSize;
                            double xPos1 = target.field_70165_t + (rad * (Math.cos(theta) + (UMath.rand.nextDouble() - 0.5)));
                            double yPos1 = target.field_70163_u + (target.func_70047_e() / 2) + (ySize * (Math.sin(phi) + (UMath.rand.nextDouble() - 0.5)));
                            double zPos1 = target.field_70161_v + (zSize * (Math.sin(theta) + (UMath.rand.nextDouble() - 0.5)));

                            Psi.proxy.sparkleFX(world, xPos1, yPos1, zPos1, r, g, b, (float) (0.05 * (target.field_70165_t - xPos1)), (float) (0.05 * (target.field_70163_u + (target.func_70047_e() / 2) - yPos1)), (float) (0.05 * (target.field_70161_v - zPos1)), 0.5F, 10);
                        }
                    },
                    () -> {
                        // Rings are stacked every 0.25 blocks from the feet to the eye height. An
                        // eye height of 1.62 gives rings at 0, 0.25, …, 1.5, which is 7 rings.
                        // Steps of 0.25 add exactly in binary, so the count is exact.
                        for (double j = 0 ;j <= target.func_70047_e();j+=0.25) {
                            for (double i = 0; i <= Math.PI * 2; i += Math.PI / 16) {
                                // Each ring pushes particles outward horizontally at speed 0.1 in
                                // steps of π/16 around the circle, with no vertical motion.
                                Psi.proxy.sparkleFX(world, target.field_70165_t, target.field_70163_u + j, target.field_70161_v, r, g, b, (float) (Math.cos(i) * 0.1F), 0F, (float) (Math.sin(i) * 0.1F), 2F, 20);
                            }
                        }
                    }, null));
        }
        // There is no reply, whether or not the target was found.
        return null;
    }
}
