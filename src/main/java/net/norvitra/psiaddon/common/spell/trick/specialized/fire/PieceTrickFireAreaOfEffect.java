/*
 * Fire burst around a point. executeAreaOfEffect sends a MessageTrickFireAOE with the point and
 * radius to players within 64 blocks, damages and ignites living entities through attackEntities,
 * and plays a fire sound. The static drawParticles spawns flame particles inside a sphere for a
 * given point and radius.
 */
package net.norvitra.psiaddon.common.spell.trick.specialized.fire;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.MathHelper;
import net.minecraft.world.World;
import net.norvitra.psiaddon.common.handler.SoundHandler;
import net.norvitra.psiaddon.common.lib.LibSpecializations;
import net.norvitra.psiaddon.common.network.Tricks.elementalaoe.MessageTrickFireAOE;
import net.norvitra.psiaddon.common.spell.trick.specialized.PieceTrickSpecializedAreaOfEffect;
import net.norvitra.psiaddon.common.util.UMath;
import net.norvitra.psiaddon.common.util.UNetwork;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellContext;

public class PieceTrickFireAreaOfEffect extends PieceTrickSpecializedAreaOfEffect {
    public PieceTrickFireAreaOfEffect(Spell spell) {
        super(spell, LibSpecializations.COST_FIRE, LibSpecializations.ITEM_FIRE);
    }

    @Override
    public void executeAreaOfEffect(SpellContext context, Vector3 focalPoint, double radius, double damageMultiplier, boolean casterCentered) {
        World world = context.caster.field_70170_p;
        UNetwork.sendPacketToPlayers(context.caster.field_70170_p, focalPoint, 64, new MessageTrickFireAOE(focalPoint.x, focalPoint.y, focalPoint.z, radius));
        attackEntities(world, context.caster, EntityLivingBase.class, focalPoint, radius, casterCentered, (entity) -> {
            // Two hits of 2*m each, using two different damage sources. With m = 3 each hit is 6
            // and the fire call gets (int)(3*5) = 15; here the cast wraps the whole product, so
            // the fraction of m is not dropped first.
            entity.func_70097_a(DamageSource.field_76377_j, (float) (2 * damageMultiplier));
            entity.func_70097_a(DamageSource.field_76370_b, (float) (2 * damageMultiplier));
            entity.func_70015_d((int) (damageMultiplier * 5));
        });
        world.func_184148_a(null, focalPoint.x, focalPoint.y, focalPoint.z, SoundHandler.fire, SoundCategory.BLOCKS, 1, 1.2F); //sound
    }

    public static void drawParticles(World world, double radius, Vector3 focalPoint) {
        // Spawns 100 particles per unit of radius, compared as a double, so radius 3 gives 300 and
        // radius 2.5 gives 250.
        for(int i = 0; i < 100 * radius; i ++) {
            // Particles are kept 2 inside the radius but the sphere is never smaller than 0.5:
            // radius 3 gives 1, and radius 2 gives 0.5.
            double droppedRadius = Math.max(radius - 2, 0.5);
            double x = 2 * droppedRadius * (UMath.rand.nextDouble() - 0.5);
            // y is limited by the room x leaves and z by the room x and y leave, so x²+y²+z² never
            // exceeds droppedRadius², which keeps every point inside the sphere.
            double y = 2 * MathHelper.func_76133_a(Math.pow(droppedRadius, 2) - Math.pow(x, 2)) * (UMath.rand.nextDouble() - 0.5);
            double z = 2 * MathHelper.func_76133_a(Math.pow(droppedRadius, 2) - Math.pow(x, 2) - Math.pow(y, 2)) * (UMath.rand.nextDouble() - 0.5);
            // Each particle moves away from the centre at speed 0.2.
            Vector3 motion = new Vector3(x, y, z).normalize().multiply(0.2);
            world.func_175688_a(EnumParticleTypes.FLAME, focalPoint.x + x, focalPoint.y + y, focalPoint.z + z, motion.x, motion.y, motion.z);
        }
    }
}
