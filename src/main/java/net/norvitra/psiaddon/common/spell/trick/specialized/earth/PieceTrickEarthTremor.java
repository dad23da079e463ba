/*
 * Runs an earth tremor along a path. The start point is moved onto a nearby earth-material block,
 * and then plotPath walks the plotted direction vectors, calling a callback for each block step at
 * INTERVAL ms apart. Each step pushes up nearby entities and damages the living ones, spawns
 * particles from the ground block under the step, and may turn that block into a falling block.
 * allEntities and hitEntities are filled once before the walk and shared by every step, so an
 * entity struck early is skipped later. spawnFallingBlock reads the same allEntities list to check
 * for falling blocks that were already there.
 */
package net.norvitra.psiaddon.common.spell.trick.specialized.earth;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityFallingBlock;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.world.World;
import net.norvitra.psiaddon.common.handler.SoundHandler;
import net.norvitra.psiaddon.common.lib.LibSpecializations;
import net.norvitra.psiaddon.common.spell.trick.specialized.PieceTrickSpecializedPath;
import net.norvitra.psiaddon.common.util.UBlock;
import net.norvitra.psiaddon.common.util.UEntity;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.api.spell.SpellRuntimeException;

public class PieceTrickEarthTremor extends PieceTrickSpecializedPath {
    /**
     * Passed to plotPath as the gap between two consecutive steps.
     */
    public static final long INTERVAL = 150; //ms between steps

    public PieceTrickEarthTremor(Spell spell) {
        super(spell, LibSpecializations.COST_EARTH, LibSpecializations.ITEM_EARTH);
    }

    @Override
    public void executePath(SpellContext context, Vector3 focalPoint, Vector3 direction, double length, double width,
                            double damageMultiplier) throws SpellRuntimeException {
        World world = context.caster.field_70170_p;
        List<Entity> allEntities = UEntity.getAffectedEntitiesOnGround(world, focalPoint, length, context.caster); //all entities
        List<Entity> hitEntities = new ArrayList<>(); //entities already hit
        // This runs after the entity query, so that query still used the unadjusted point; the
        // lookup gives null when no earth material is found within 2 of the point.
        focalPoint = UBlock.getClosestBlockOfMaterial(world, focalPoint, 2, UBlock.earthMaterials); //search for nearest earth block
        if(focalPoint == null) throw new SpellRuntimeException("psi.spellerror.noearth"); //throw if no earth nearby
        focalPoint.y += 1; //increase y by 1 in order to position effect on top of the block rather than within it
        List<Vector3> plotDirections = getDirectionVectors(direction, length, width); //plot directions
        int[] i = {0}; //array so the counter can be changed inside the lambda
        plotPath(world, focalPoint, plotDirections, length, INTERVAL, (BlockPos blockPos) -> {
            // Entities within 2 blocks of each step are hit, and adding them to hitEntities
            // afterwards keeps the same entity from being struck by a later step.
            damageEntities(allEntities, hitEntities, blockPos, 2, (Entity entity) -> {
                // Only living entities take damage, but every entity in range gets the upward
                // push, falling blocks included; with a multiplier of 4, damage is sqrt(4)*3 = 6
                // and the added vertical velocity is sqrt(4)*0.5 = 1.0.
                if(entity instanceof EntityLivingBase){
                    entity.func_70097_a(DamageSource.field_76377_j, (float) Math.sqrt(damageMultiplier) * 3);
                }
                entity.func_70024_g(0, MathHelper.func_76133_a(damageMultiplier) * 0.5D, 0);
                hitEntities.add(entity);
            }); //damage all entities in range
            // Steps run one block above the ground because focalPoint was raised by 1, so the
            // block one below the step is the surface block that the particles copy.
            IBlockState state = world.func_180495_p(blockPos.func_177977_b()); //block to make particles for
            PieceTrickEarthLaunch.spawnParticles(world, blockPos, state); //spawn particles
            // No falling block is made under the caster's own position, so the ground the caster
            // stands on stays in place.
            if(!context.caster.func_180425_c().equals(blockPos)){
                BlockPos belowPos = blockPos.func_177977_b();
                spawnFallingBlock(world, belowPos, allEntities);
            }
            i[0]++;
        }, true, false);
        // Volume grows with the affected area: width 3, length 5 and multiplier 1 give
        // sqrt(3/3*5/5*1)*2 = 2. The sound is placed at the raised focal point, one block above
        // the earth.
        world.func_184134_a(focalPoint.x, focalPoint.y, focalPoint.z, SoundHandler.earthquake, SoundCategory.BLOCKS, MathHelper.func_76133_a(width / 3 * (length / 5) * damageMultiplier) * 2, 0.75f, true);
    }



    /**
     * Spawns a falling block copying the state at pos, centred on the block and 0.75 above its
     * base. It returns early when any EntityFallingBlock in allEntities stands at pos or at the
     * block above it. It only spawns when field_72995_K is false, pos is earth material, the block
     * below has a solid top face and the block above has no solid bottom face.
     */
    public static void spawnFallingBlock(World world, BlockPos pos, List<Entity> allEntities) {
        IBlockState state = world.func_180495_p(pos);
        for (Entity entity : allEntities) {
            if (entity instanceof EntityFallingBlock && (entity.func_180425_c().equals(pos) || entity.func_180425_c().equals(pos.func_177984_a()))) return;
        }
        if (!world.field_72995_K && UBlock.isMaterial(world, pos, UBlock.earthMaterials)) {
            if (world.func_180495_p(pos.func_177977_b()).isSideSolid(world, pos.func_177977_b(), EnumFacing.UP)) {
                if (!world.func_180495_p(pos.func_177984_a()).isSideSolid(world, pos.func_177984_a(), EnumFacing.DOWN)) {
                    EntityFallingBlock entityFallingBlock = new EntityFallingBlock(world, pos.func_177958_n() + 0.5D, pos.func_177956_o() + 0.75D, pos.func_177952_p() + 0.5D, state);
                    world.func_72838_d(entityFallingBlock);
                }
            }
        }
    }
}
