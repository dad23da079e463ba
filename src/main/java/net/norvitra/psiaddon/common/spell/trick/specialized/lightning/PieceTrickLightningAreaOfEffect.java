/*
 * Strikes living entities within a radius with lightning. executeAreaOfEffect sends a packet to
 * nearby players, then damages and shocks each entity handed to its lambda by attackEntities, and
 * finally plays an electric sound. The static drawParticles draws jittered spikes outward from the
 * centre and applies the shock effect only, with no damage.
 */
package net.norvitra.psiaddon.common.spell.trick.specialized.lightning;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.monster.EntityCreeper;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.DamageSource;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.MathHelper;
import net.minecraft.world.World;
import net.norvitra.psiaddon.common.handler.SoundHandler;
import net.norvitra.psiaddon.common.lib.LibSpecializations;
import net.norvitra.psiaddon.common.network.Tricks.elementalaoe.MessageTrickLightningAOE;
import net.norvitra.psiaddon.common.spell.trick.common.elementalblast.TrickLightningBlast;
import net.norvitra.psiaddon.common.spell.trick.specialized.PieceTrickSpecializedAreaOfEffect;
import net.norvitra.psiaddon.common.util.UMath;
import net.norvitra.psiaddon.common.util.UNetwork;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellContext;

public class PieceTrickLightningAreaOfEffect extends PieceTrickSpecializedAreaOfEffect {
    public PieceTrickLightningAreaOfEffect(Spell spell) {
        super(spell, LibSpecializations.COST_LIGHTNING, LibSpecializations.ITEM_LIGHTNING);
    }

    @Override
    public void executeAreaOfEffect(SpellContext context, Vector3 position, double radius, double damageMultiplier, boolean casterFocus) {
        World world = context.caster.field_70170_p;

        // The packet carries the centre, radius, multiplier, caster and focus flag, which are the
        // same values drawParticles takes. It goes to players within 64 of the centre.
        UNetwork.sendPacketToPlayers(context.caster.field_70170_p, position, 64D, new MessageTrickLightningAOE(position.x, position.y, position.z, radius, damageMultiplier, context.caster, casterFocus));

        // The lambda is the per-entity action given to attackEntities along with the radius and
        // the casterFocus flag.
        attackEntities(world, context.caster, EntityLivingBase.class, position, radius, casterFocus, (entity) -> {
            // Creepers are neither charged nor damaged; they lose their target and their fire is
            // put out, then the loop moves to the next entity.
            if (entity instanceof EntityCreeper) {
                entity.func_70077_a(null);
                entity.func_70066_B();
                return;
            }

            // Damage scales linearly at 4 per unit of multiplier, so a multiplier of 1.5 deals 6.
            entity.func_70097_a(DamageSource.field_180137_b, (float) (4 * damageMultiplier));
            // The shock time is 2000 times the multiplier, truncated to a long; a multiplier of
            // 1.5 gives 3000.
            PieceTrickShockEntity.addLightningEffects((EntityLivingBase) entity, (long) (2.0 * damageMultiplier * 1000.0));
        });

        // Played once after every target is handled, at volume 5 and pitch 1.5.
        world.func_184148_a(null, position.x, position.y, position.z, SoundHandler.electricity, SoundCategory.BLOCKS, 5f, 1.5f);
    }

    /**
     * Draws the spikes and shocks entities around a centre without dealing damage. The caster and
     * the focus flag are used only to pick targets through attackEntities.
     */
    public static void drawParticles(World world, double radius, Vector3 position, double damageMultiplier, EntityPlayer caster, boolean casterFocus) {
        // spikes in all directions, each jittered by up to about 5 degrees
        for (double i = 0; i <= Math.PI * 2; i += Math.PI * 0.25) {
            // The outer angle i steps by a quarter pi around the full circle, and j steps by an
            // eighth pi from straight down to straight up. One spike is drawn for each pair.
            for (double j = -Math.PI * 0.5; j <= Math.PI * 0.5; j += Math.PI * 0.125) {
                // The x and z parts come from the cosine and sine of the jittered i, and the y
                // part from the sine of the jittered j. Each part gets its own jitter of 0.1745
                // times a random value between -0.5 and 0.5.
                Vector3 direction = new Vector3(
                        MathHelper.func_76134_b((float) (i + 0.17453292519943295 * (UMath.rand.nextFloat() - 0.5f))),
                        MathHelper.func_76126_a((float) (j + 0.17453292519943295 * (UMath.rand.nextFloat() - 0.5f))),
                        MathHelper.func_76126_a((float) (i + 0.17453292519943295 * (UMath.rand.nextFloat() - 0.5f)))
                );
                // Normalizing is needed because the three parts are not a unit vector in general;
                // for example, i = 0 and j = pi/4 give about (1, 0.71, 0) before this step.
                direction.normalize();
                // perpOne and perpTwo lie a right angle apart around the direction and give
                // spawnSpike the two axes across the spike.
                Vector3 perpOne = direction.copy().perpendicular();
                Vector3 perpTwo = perpOne.copy().rotate(Math.PI * 0.5, direction);

                TrickLightningBlast.spawnSpike(world, position, direction, perpOne, perpTwo, radius, 0.125, true, 0, 1);
            }
        }

        // Only the shock effect is applied here, with the same time of 2000 times the multiplier,
        // and no damage call.
        attackEntities(world, caster, EntityLivingBase.class, position, radius, casterFocus, (e) -> {
            PieceTrickShockEntity.addLightningEffects((EntityLivingBase) e, (long) (2.0 * damageMultiplier * 1000.0));
        });
    }
}
