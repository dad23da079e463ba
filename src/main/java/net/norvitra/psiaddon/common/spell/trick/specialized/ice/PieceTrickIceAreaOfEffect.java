/*
 * Freezes living entities in a sphere all at once. On cast it sends a message with the blast's
 * values to nearby players, damages, slows and extinguishes the targets, and plays an ice sound.
 * drawParticles takes the same values as that message; it adds freeze particles to the entities
 * the blast would hit and sprays wisps outward from the centre.
 */
package net.norvitra.psiaddon.common.spell.trick.specialized.ice;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.MobEffects;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.DamageSource;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.MathHelper;
import net.minecraft.world.World;
import net.norvitra.psiaddon.common.handler.SoundHandler;
import net.norvitra.psiaddon.common.lib.LibSpecializations;
import net.norvitra.psiaddon.common.network.Tricks.elementalaoe.MessageTrickIceAOE;
import net.norvitra.psiaddon.common.spell.trick.common.elementalblast.TrickIceBlast;
import net.norvitra.psiaddon.common.spell.trick.specialized.PieceTrickSpecializedAreaOfEffect;
import net.norvitra.psiaddon.common.util.UMath;
import net.norvitra.psiaddon.common.util.UNetwork;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.common.Psi;

public class PieceTrickIceAreaOfEffect extends PieceTrickSpecializedAreaOfEffect {

    public PieceTrickIceAreaOfEffect(Spell spell) {
        super(spell, LibSpecializations.COST_ICE, LibSpecializations.ITEM_ICE);
    }

    @Override
    public void executeAreaOfEffect(SpellContext context, Vector3 point, double radius, double amp, boolean safe) {
        World world = context.caster.field_70170_p;

        // 64 is the range around point passed to the sender, along with every value drawParticles
        // takes.
        UNetwork.sendPacketToPlayers(context.caster.field_70170_p,point,64,new MessageTrickIceAOE(point.x,point.y,point.z,radius,amp,context.caster,safe));

        attackEntities(world, context.caster, EntityLivingBase.class, point, radius, safe, (entity) -> {
                // Damage is 1.5*amp and the effect lasts amp*4 seconds at amplifier amp, so an amp
                // of 2 gives 3 damage, 160 ticks and 8000 ms of particles.
                entity.func_70097_a(DamageSource.field_76377_j,(float)(1.5 * amp));
                ((EntityLivingBase) entity).func_70690_d(new PotionEffect(MobEffects.field_76421_d,(int)(amp * 4 * 20),(int)amp));
                entity.func_70066_B();
                PieceTrickFreeze.addFreezeEffects((EntityLivingBase) entity,(long)(amp * 4 * 1000));
        });

        world.func_184148_a(null, point.x, point.y, point.z, SoundHandler.ice, SoundCategory.BLOCKS, MathHelper.func_76133_a(radius) * 3F, 0.5F);
    }

    public static void drawParticles(final World world, final double radius, final Vector3 point, final double amp, final EntityPlayer caster, final boolean safe) {
        // Repeats the target search with the same radius and safe flag but only adds particles, so
        // nothing is damaged here.
        attackEntities(world, caster, EntityLivingBase.class, point, radius, safe, (entity) -> {
            PieceTrickFreeze.addFreezeEffects((EntityLivingBase) entity,(long)(amp * 4 * 1000));
        });

        // Spawns 100 wisps per block of radius, for example 300 for a radius of 3.
        for(int i = 0; i < 100 * radius;i++) {
            // Particles start inside a sphere 2 blocks smaller than the radius, but never smaller
            // than 0.5: a radius of 5 gives 3, and a radius of 2 gives 0.5.
            double rad = Math.max(radius - 2,0.5);
            double x = 2 * rad * (UMath.rand.nextDouble() - 0.5);
            // Each axis is limited to what the earlier axes leave of rad squared, so (x, y, z)
            // always lies inside the sphere of radius rad.
            double y = 2 * Math.sqrt(Math.pow(rad,2) - Math.pow(x,2)) * (UMath.rand.nextDouble() - 0.5);
            double z = 2 * Math.sqrt(Math.pow(rad,2) - Math.pow(x,2) - Math.pow(y,2)) * (UMath.rand.nextDouble() - 0.5);

            // Each wisp moves outward from the centre along its own offset at a speed of 0.05.
            Vector3 motionVec = new Vector3(x, y, z).normalize().multiply(0.05);

            Psi.proxy.wispFX(world, point.x + x, point.y + y,point.z + z, TrickIceBlast.r,TrickIceBlast.g,TrickIceBlast.b, 1.0F, (float)motionVec.x, (float)motionVec.y, (float)motionVec.z);
        }
    }
}
