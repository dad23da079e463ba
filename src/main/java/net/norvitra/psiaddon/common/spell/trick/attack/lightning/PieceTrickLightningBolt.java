/*
 * Lightning bolt spell piece. spawnEntity fires a jagged bolt 32 blocks along the look direction,
 * sends it to players within 128 blocks, plays a sound and returns null, since no entity is
 * created. spawnLightningBolt, also called by the chain piece, walks from start to end in
 * 0.125-block steps and bends every spikeCounter steps toward a randomly offset aim point. It
 * spawns particles when field_72995_K is true and ends at the first listed living entity it
 * touches or, unless throughWalls, at a solid block face.
 */
package net.norvitra.psiaddon.common.spell.trick.attack.lightning;

import java.util.List;
import java.util.Random;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.monster.EntityCreeper;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.SoundEvents;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.norvitra.psiaddon.common.entity.EntityElementalProjectile;
import net.norvitra.psiaddon.common.lib.LibElements;
import net.norvitra.psiaddon.common.network.Tricks.MessageTrickLightningBolt;
import net.norvitra.psiaddon.common.spell.trick.attack.PieceTrickElementalProjectile;
import net.norvitra.psiaddon.common.spell.trick.common.elementalblast.TrickLightningBlast;
import net.norvitra.psiaddon.common.util.UNetwork;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.common.Psi;

public class PieceTrickLightningBolt extends PieceTrickElementalProjectile {

    public PieceTrickLightningBolt(Spell spell) {
        super(spell, LibElements.COST_LIGHTNING, LibElements.ITEM_LIGHTNING);
    }

    @Override
    public EntityElementalProjectile spawnEntity(World world, double x, double y, double z, float power, Vector3 lookVec, SpellContext context) {
        // The start is raised by 0.1 before the end point is computed, so the whole bolt shifts
        // up.
        y += 0.1;

        // End point is 32 blocks out: a start of (0, 64.1, 0) looking along +x ends at (32, 64.1,
        // 0).
        Vector3 finalPos = new Vector3(x,y,z).add(lookVec.normalize().multiply(32));

        // Damage is power * 4 and effect time power * 500. The bolt bends every 16 steps (2
        // blocks) with jitter width 8 and is stopped by solid blocks.
        spawnLightningBolt(world, context.caster, x, y, z, finalPos.x, finalPos.y, finalPos.z, power * 4, (long)(power * 500), true, 16, 8, false);


        if(!context.caster.field_70170_p.field_72995_K) {
            // Sent only when field_72995_K is false; power goes in the packet unscaled.
            UNetwork.sendPacketToPlayers(context.caster.field_70170_p, new Vector3(x, y, z), 128, new MessageTrickLightningBolt(x, y, z, finalPos.x, finalPos.y, finalPos.z, power, context.caster));
        }

        world.func_184148_a(null, x, y, z, SoundEvents.field_187752_dd, SoundCategory.BLOCKS, power * 2f, 1f);
        return null;
    }

    public static void spawnLightningBolt(World world, EntityPlayer player, double x1, double y1, double z1, double x2, double y2, double z2, double damage, long lightningEffectTime, boolean doDamage, int spikeCounter, double variance, boolean throughWalls){

        // Seeded from the clock, so two bolts started in the same millisecond follow the same
        // jittered path.
        Random rand = new Random(System.currentTimeMillis());

        Vector3 position = new Vector3(x1,y1,z1);
        Vector3 finalPosition = new Vector3(x2,y2,z2);
        Vector3 direction = finalPosition.copy().subtract(position).normalize();
        Vector3 perp = direction.copy().perpendicular().normalize();
        Vector3 perpRotated = perp.copy().rotate(Math.PI / 2, direction);

        double distance = finalPosition.copy().subtract(position).mag();

        // Candidates are gathered once: a cube of half-side distance around the start, excluding
        // player and keeping only EntityLivingBase. Entities that move into the path later are not
        // hit. The list is null when doDamage is false and is read only under that flag.
        List<Entity> entityList = doDamage ? world.func_175674_a(player, new AxisAlignedBB(x1 - distance, y1 - distance, z1 - distance, x1 + distance, y1 + distance, z1 + distance), EntityLivingBase.class::isInstance) : null;

        int counter = 0;
        // With distance 32 and spikeCounter 16 this is 256 - 16 = 240. If spikeCounter exceeds the
        // step count the value is negative and never reached.
        int lastSpike = (int) ((distance / 0.125) - spikeCounter); // After this spike, just go straight to target
        // Each step moves 0.125 along the current segment. At a bend the segment restarts from the
        // particle point with d reset to 0 and the remaining distance reduced by the segment
        // length.
        for(double d = 0; d <= distance; d += 0.125){
            counter++;
            Vector3 particlePosition = position.copy().add(direction.copy().multiply(d));

            // Tested before the modulo branch, so at step 240, also a multiple of 16, the exact
            // re-aim at the target wins over a random bend.
            if(counter == lastSpike){
                position = particlePosition.copy();
                direction = finalPosition.copy().subtract(position).normalize();
                distance -= d;
                d = 0;
            } else if(counter % spikeCounter == 0){
                position = particlePosition.copy();
                // The aim point is the target offset along both perpendicular axes by variance *
                // (r − 0.5); variance 8 gives offsets in [-4, 4).
                direction = finalPosition.copy()
                        .add(perp.copy().multiply(variance * (rand.nextDouble() - 0.5)))
                        .add(perpRotated.copy().multiply(variance * (rand.nextDouble() - 0.5)))
                        .subtract(position).normalize();
                distance -= d;
                d = 0;
            }


            if(world.field_72995_K){
                Psi.proxy.sparkleFX(world, particlePosition.x, particlePosition.y, particlePosition.z, TrickLightningBlast.r, TrickLightningBlast.g, TrickLightningBlast.b, 0, 0, 0, 0.75f, 4);
            }

            if(doDamage){
                // Entities are tested in list order; the first one whose box test passes at this
                // point ends the bolt, so at most one entity is struck.
                for(Entity entity: entityList){
                    if(entity.func_174813_aQ().func_186662_g(0.25).func_72318_a(particlePosition.toVec3D())){
                        if(!world.field_72995_K) {
                            // Creepers end the bolt here without damage or the lightning effect.
                            if (entity instanceof EntityCreeper) {
                                ((EntityCreeper) entity).func_70077_a(null);
                                entity.func_70066_B();
                                return;
                            } else {
                                entity.func_70097_a(DamageSource.field_180137_b, (float) damage);
                            }
                        }
                        // Also reached when field_72995_K is true; then only the effect is applied
                        // and no damage is dealt.
                        TrickLightningBlast.addLightningEffects((EntityLivingBase) entity, lightningEffectTime);
                        return;
                    }
                }
            }

            if(!throughWalls){
                BlockPos blockPos = new BlockPos(particlePosition.toVec3D());
                // The face tested is the one func_176737_a picks from the current direction, so a
                // block can stop one bolt but not another heading differently.
                if(world.func_180495_p(blockPos).isSideSolid(world, blockPos, EnumFacing.func_176737_a((float) direction.x, (float) direction.y, (float) direction.z))){
                    return;
                }
            }
        }
    }
}
