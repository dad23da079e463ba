/*
 * Psion area of effect. A cast sends the focus, radius and the caster's colorizer to players
 * within 64 blocks, then lets the base class's attackEntities apply magic damage to living
 * entities around the focus. drawParticles draws the effect: a burst of sparkles inside a sphere
 * around the focus, tinted by the colorizer, each drifting outward.
 */
package net.norvitra.psiaddon.common.spell.trick.specialized.psion;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.item.ItemStack;
import net.minecraft.util.DamageSource;
import net.minecraft.world.World;
import net.norvitra.psiaddon.common.lib.LibSpecializations;
import net.norvitra.psiaddon.common.network.Tricks.elementalaoe.MessageTrickMagicAOE;
import net.norvitra.psiaddon.common.spell.trick.specialized.PieceTrickSpecializedAreaOfEffect;
import net.norvitra.psiaddon.common.util.UMath;
import net.norvitra.psiaddon.common.util.UNetwork;
import net.norvitra.psiaddon.common.util.UParticles;

import vazkii.psi.api.cad.ICADColorizer;
import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.client.core.helper.PsiRenderHelper;
import vazkii.psi.common.Psi;

public class PieceTrickPsionAreaOfEffect extends PieceTrickSpecializedAreaOfEffect {
    public PieceTrickPsionAreaOfEffect(Spell spell) {
        super(spell, LibSpecializations.COST_PSION, LibSpecializations.ITEM_PSION);
    }

    @Override
    public void executeAreaOfEffect(SpellContext context, Vector3 focus, double aoe, double damageMultiplierVal, boolean casterFocus) {
        World world = context.caster.field_70170_p;
        ItemStack colorizer = UParticles.getColorizer(context.caster);
        UNetwork.sendPacketToPlayers(context.caster.field_70170_p, focus, 64.0, new MessageTrickMagicAOE(focus.x, focus.y, focus.z, aoe, colorizer));
        attackEntities(world, context.caster, EntityLivingBase.class, focus, aoe, casterFocus, (entity) -> {
            // Each entity hit takes 3 * power magic damage, e.g. power 2 deals 6.
            entity.func_70097_a(DamageSource.field_76376_m, (float) (3 * damageMultiplierVal));
        });
    }

    public static void drawParticles(World world, double aoe, Vector3 focus, ItemStack colorizer) {
        // The default spell colour is used when there is no colorizer or its stack is empty.
        int colour = ICADColorizer.DEFAULT_SPELL_COLOR;
        if (colorizer != null && !colorizer.func_190926_b()) {
            colour = Psi.proxy.getColorForColorizer(colorizer);
        }

        float r = PsiRenderHelper.r(colour) / 255F;
        float g = PsiRenderHelper.g(colour) / 255F;
        float b = PsiRenderHelper.b(colour) / 255F;

        // The number of particles grows with the radius: aoe 3 gives 300 sparkles.
        for (int i = 0; i < 100 * aoe; i++) {
            // The particle sphere is one block smaller than the area and never below 0.5: aoe 3
            // gives radius 2, and aoe 1 gives 0.5.
            double rad = Math.max(aoe - 1, 0.5);

            double x = 2 * rad * (UMath.rand.nextDouble() - 0.5);
            // y is bounded by what x leaves of the radius, and z by what x and y leave, so each
            // point falls inside the sphere of radius rad.
            double y = 2 * Math.sqrt(Math.pow(rad, 2) - Math.pow(x, 2)) * (UMath.rand.nextDouble() - 0.5);
            double z = 2 * Math.sqrt(Math.pow(rad, 2) - Math.pow(x, 2) - Math.pow(y, 2)) * (UMath.rand.nextDouble() - 0.5);

            // Each particle drifts away from the focus at speed 0.05.
            Vector3 motion = new Vector3(x, y, z).normalize().multiply(0.05D);

            Psi.proxy.sparkleFX(world, focus.x + x, focus.y + y, focus.z + z, r, g, b, (float) motion.x, (float) motion.y, (float) motion.z, 2F, 5);
        }
    }
}
