/*
 * Magic-element area-of-effect trick. On cast it sends MessageTrickMagicAOE, with the focal point,
 * radius and the caster's colorizer, to players within 64 blocks. It then damages living entities
 * in the radius through the inherited attackEntities. drawParticles is a static helper that fills
 * a sphere around a focal point with outward-drifting wisps tinted by a colorizer.
 */
package net.norvitra.psiaddon.common.spell.trick.attack.magic;

import java.util.Random;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.item.ItemStack;
import net.minecraft.util.DamageSource;
import net.minecraft.world.World;
import net.norvitra.psiaddon.common.lib.LibElements;
import net.norvitra.psiaddon.common.network.Tricks.elementalaoe.MessageTrickMagicAOE;
import net.norvitra.psiaddon.common.spell.trick.attack.PieceTrickElementalAreaOfEffect;
import net.norvitra.psiaddon.common.util.UNetwork;
import net.norvitra.psiaddon.common.util.UParticles;

import vazkii.psi.api.cad.ICADColorizer;
import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.client.core.helper.PsiRenderHelper;
import vazkii.psi.common.Psi;

public class PieceTrickMagicAreaOfEffect extends PieceTrickElementalAreaOfEffect {

    public PieceTrickMagicAreaOfEffect(Spell spell) {
        super(spell, LibElements.COST_MAGIC, LibElements.ITEM_MAGIC);    
    }

    @Override
    public void executeAreaOfEffect(SpellContext context, Vector3 focalPoint, double radius, double damageMultiplier, boolean casterFocus) {
        
        World world = context.caster.field_70170_p;
        ItemStack colorizer = UParticles.getColorizer(context.caster);
        
        UNetwork.sendPacketToPlayers(context.caster.field_70170_p, focalPoint, 64D, new MessageTrickMagicAOE(focalPoint.x, focalPoint.y, focalPoint.z, radius, colorizer));
        // Each affected entity takes 3 times the multiplier as magic damage, for example 6 at
        // multiplier 2; casterFocus is passed through unchanged.
        attackEntities(world, context.caster, EntityLivingBase.class, focalPoint, radius, casterFocus, (entity) -> entity.func_70097_a(DamageSource.field_76376_m, (float)(3 * damageMultiplier))); 
    }

    public static void drawParticles(World world, double radius, Vector3 focalPoint, ItemStack colorizer) {
        int colour = ICADColorizer.DEFAULT_SPELL_COLOR;
        
        // Any non-empty stack sets the colour here, without a check of its item type.
        if (colorizer != null && !colorizer.func_190926_b())
            colour = Psi.proxy.getColorForColorizer(colorizer);

        float r = PsiRenderHelper.r(colour) / 255F;
        float g = PsiRenderHelper.g(colour) / 255F;
        float b = PsiRenderHelper.b(colour) / 255F;

        // Seeded from the clock, so each call draws a different pattern.
        Random rand = new Random(System.currentTimeMillis());

        // Particle count grows with radius: radius 2 gives 200 particles.
        for (int i = 0; i < 100 * radius; i++) {
            // Random offset inside a sphere of radius rad, each particle drifting outwards
            double rad = Math.max(radius - 1D, 0.5D);
            double x = 2 * rad * (rand.nextDouble() - 0.5D);
            // Each coordinate is bounded by what the earlier ones leave of rad², which keeps x² +
            // y² + z² within rad².
            double y = 2 * Math.sqrt((Math.pow(rad, 2)) - (Math.pow(x, 2))) * (rand.nextDouble() - 0.5D);
            double z = 2 * Math.sqrt((Math.pow(rad, 2)) - (Math.pow(x, 2)) - (Math.pow(y, 2))) * (rand.nextDouble() - 0.5D);
            // Velocity points away from the focal point at a speed of 0.05.
            Vector3 motion = new Vector3(x, y, z).normalize().multiply(0.05);
            Psi.proxy.wispFX(world, focalPoint.x + x, focalPoint.y + y, focalPoint.z + z, r, g, b, 1F, (float) motion.x, (float) motion.y,
                            (float) motion.z, 0.5F);
        }
    }
}
