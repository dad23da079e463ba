/*
 * Air area attack: sends a MessageTrickAirAOE to players within 64 blocks of the focal point, then
 * runs the base attackEntities over every Entity in the radius, overwriting each one's motion with
 * an outward shove, and plays windGust there. drawParticles is a static helper that sprays large
 * smoke from the focal point, only while the world's field_72995_K flag is set.
 */
package net.norvitra.psiaddon.common.spell.trick.attack.air;

import java.util.Random;

import net.minecraft.entity.Entity;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.SoundCategory;
import net.minecraft.world.World;
import net.norvitra.psiaddon.PsiAddons;
import net.norvitra.psiaddon.common.handler.SoundHandler;
import net.norvitra.psiaddon.common.lib.LibElements;
import net.norvitra.psiaddon.common.network.Tricks.elementalaoe.MessageTrickAirAOE;
import net.norvitra.psiaddon.common.spell.trick.attack.PieceTrickElementalAreaOfEffect;
import net.norvitra.psiaddon.common.util.UNetwork;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellContext;

/**
 * Air variant of the elemental area attack; COST_AIR is forwarded to the shared base
 * alongside the air element item.
 */
public class PieceTrickAirAreaOfEffect extends PieceTrickElementalAreaOfEffect {
    public PieceTrickAirAreaOfEffect(Spell spell) {
        super(spell, LibElements.COST_AIR, LibElements.ITEM_AIR);
    }

    /**
     * The shove scale is damageMultiplier times (radius - d) / radius, with d the entity's
     * distance clamped to [1, radius - 1]. For radius 5 and multiplier 1, an entity 2 away gets
     * 0.6, one 0.5 away gets 0.8, and any beyond 4 gets 0.2.
     */
    @Override
    public void executeAreaOfEffect(SpellContext context, Vector3 focalPoint, double radius, double damageMultiplier, boolean casterFocus) {
        World world = context.caster.field_70170_p;

        UNetwork.sendPacketToPlayers(context.caster.field_70170_p, focalPoint, 64, new MessageTrickAirAOE(focalPoint.x,focalPoint.y,focalPoint.z,radius));

        attackEntities(world, context.caster, Entity.class, focalPoint, radius, casterFocus, entity -> {
                    // Push entities away from the focal point, stronger the closer they are
                    Vector3 motion = new Vector3(entity.func_174791_d())
                            .subtract(focalPoint)
                            .normalize()
                            .multiply(damageMultiplier * ((radius - Math.max(1, Math.min(entity.func_70011_f(focalPoint.x, focalPoint.y, focalPoint.z), radius - 1))) / radius));
                    // Vertical speed is capped at 2, and anything at or below 0.1, including
                    // downward motion under the focal point, becomes 0.75, so no hit entity is
                    // pushed down or left flat.
                    motion.y = Math.min(motion.y, 2);
                    if (motion.y <= 0.1) motion.y = 0.75;
                    // The three fields are replaced, not added to, so earlier momentum is dropped.
                    entity.field_70159_w = motion.x;
                    entity.field_70181_x = motion.y;
                    entity.field_70179_y = motion.z;
                }
        );

        world.func_184148_a(null, focalPoint.x, focalPoint.y, focalPoint.z, SoundHandler.windGust, SoundCategory.BLOCKS, 1F, 1.5F);
    }

    public static void drawParticles(World world, double radius, Vector3 focalPoint) {
        Random rand = new Random(System.currentTimeMillis());

        if (world.field_72995_K) {

            // Particle count is 200 per block of radius, so radius 2.5 spawns 500, each moving at
            // speed 0.5 in a random direction with age 25.
            for (int i = 0; i < 50 * 4 * radius; i++) {
                Vector3 motion = new Vector3(rand.nextDouble() - 0.5, rand.nextDouble() - 0.5, rand.nextDouble() - 0.5).normalize().multiply(0.5);
                PsiAddons.proxy.spawnParticleWithAge(EnumParticleTypes.SMOKE_LARGE, focalPoint.x, focalPoint.y, focalPoint.z, motion.x, motion.y, motion.z, 25);
            }
        }
    }
}
