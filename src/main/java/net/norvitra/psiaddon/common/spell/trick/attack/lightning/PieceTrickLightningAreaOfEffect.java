/*
 * Lightning area-of-effect spell piece. On cast it sends one packet with the focal point, radius,
 * power, caster and focus flag to players within 64 blocks. It then runs the inherited
 * attackEntities over living entities in the radius and plays an electricity sound at the focal
 * point. The static drawParticles spawns a sphere of spikes around the point and applies only the
 * lightning effect, without damage.
 */
package net.norvitra.psiaddon.common.spell.trick.attack.lightning;

import java.util.Random;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.monster.EntityCreeper;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.DamageSource;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.MathHelper;
import net.minecraft.world.World;
import net.norvitra.psiaddon.common.handler.SoundHandler;
import net.norvitra.psiaddon.common.lib.LibElements;
import net.norvitra.psiaddon.common.network.Tricks.elementalaoe.MessageTrickLightningAOE;
import net.norvitra.psiaddon.common.spell.trick.attack.PieceTrickElementalAreaOfEffect;
import net.norvitra.psiaddon.common.spell.trick.common.elementalblast.TrickLightningBlast;
import net.norvitra.psiaddon.common.util.UNetwork;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellContext;

public class PieceTrickLightningAreaOfEffect extends PieceTrickElementalAreaOfEffect {


    public PieceTrickLightningAreaOfEffect(Spell spell) {
        super(spell, LibElements.COST_LIGHTNING,LibElements.ITEM_LIGHTNING);
    }

    @Override
    public void executeAreaOfEffect(SpellContext context, Vector3 focalPoint, double radius, double power, boolean casterFocus) {
        World world = context.caster.field_70170_p;

        // The 64-block range is measured from the focal point, not from the caster.
        UNetwork.sendPacketToPlayers(context.caster.field_70170_p, focalPoint, 64, new MessageTrickLightningAOE(focalPoint.x, focalPoint.y, focalPoint.z, radius, power, context.caster, casterFocus));

        attackEntities(world, context.caster, EntityLivingBase.class, focalPoint, radius, casterFocus, (entity) -> {
            // Creepers take no damage; they get a null argument and have their fire put out instead
            // of the hurt path.
            if(entity instanceof EntityCreeper){
                ((EntityCreeper) entity).func_70077_a(null);
                entity.func_70066_B();
            }else {
                // Damage and effect time scale linearly with power: power 2 gives 8 damage and an
                // effect time of 2 * 2 * 1000 = 4000.
                entity.func_70097_a(DamageSource.field_180137_b, (float) (4 * power));
                TrickLightningBlast.addLightningEffects((EntityLivingBase) entity, (long) (2 * power * 1000));
            }
        });

        // Volume 5, pitch 1.5, played at the focal point with no player passed as the first
        // argument.
        world.func_184148_a(null, focalPoint.x, focalPoint.y, focalPoint.z, SoundHandler.electricity, SoundCategory.BLOCKS, 5, 1.5f);
    }


    /**
     * Spawns spikes of length radius outward from focalPoint. It then applies the lightning effect
     * with the same time formula as executeAreaOfEffect, but deals no damage.
     */
    public static void drawParticles(World world, double radius, Vector3 focalPoint, double power, EntityPlayer caster, boolean casterFocus){
        // Seeded from the clock, so two bursts started in the same millisecond get identical
        // jitter.
        Random rand = new Random(System.currentTimeMillis());
        // The outer loop steps angle i by π/4 over a full turn, and the inner loop steps j by π/8
        // from -π/2 to π/2, about nine inner steps per outer step.
        for (double i = 0; i <= Math.PI * 2; i += (Math.PI / 4)){
            for (double j = -Math.PI / 2; j <= Math.PI / 2; j += (Math.PI / 8)){
                // Each of the three angle uses gets its own jitter of (π/18)·(r − 0.5), within
                // ±π/36. The resulting vector is not unit length, which is why normalize follows.
                Vector3 direction = new Vector3(MathHelper.func_76134_b((float) (i + ((Math.PI / 18) * (rand.nextFloat() - 0.5f)))), MathHelper.func_76126_a((float) (j + ((Math.PI / 18) * (rand.nextFloat() - 0.5f)))),  MathHelper.func_76126_a((float) (i + ((Math.PI / 18) * (rand.nextFloat() - 0.5f)))));
                direction.normalize();
                Vector3 perp = direction.copy().perpendicular();
                Vector3 perpRotated = perp.copy().rotate(Math.PI / 2, direction);
                TrickLightningBlast.spawnSpike(world, focalPoint, direction, perp, perpRotated, radius, 0.125, true, 0, 1);
            }
        }
        attackEntities(world, caster, EntityLivingBase.class, focalPoint, radius, casterFocus, (entity) -> TrickLightningBlast.addLightningEffects((EntityLivingBase) entity, (long) (2 * power * 1000)));
    }

}
