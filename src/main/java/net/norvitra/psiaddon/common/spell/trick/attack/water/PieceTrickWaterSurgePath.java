/*
 * Sends a surge of water along the ground for a Psi spell piece. executeSpell flattens the
 * direction and picks a water source, which is the target itself when raining. It then checks
 * radius and cooldown and lets UWater.callWaterToPosition carry water to the start point before
 * executePath runs. executePath walks the plotted path block by block, damaging and knocking back
 * grounded entities and placing short-lived water blocks whose neighbours are registered for
 * update suppression. It then schedules removal of those blocks and release of that suppression. A
 * packet makes nearby players see the incoming stream.
 */
package net.norvitra.psiaddon.common.spell.trick.attack.water;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.minecraft.block.BlockLiquid;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.init.Blocks;
import net.minecraft.init.SoundEvents;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.world.World;
import net.norvitra.psiaddon.common.handler.CooldownHandler;
import net.norvitra.psiaddon.common.handler.eventhandler.EventHandlerPreventWaterUpdate;
import net.norvitra.psiaddon.common.lib.LibElements;
import net.norvitra.psiaddon.common.network.Tricks.MessageCallWaterToPosition;
import net.norvitra.psiaddon.common.spell.trick.attack.PieceTrickElementalPath;
import net.norvitra.psiaddon.common.spell.wrapper.ParamVectorWaterWrapper;
import net.norvitra.psiaddon.common.spell.wrapper.VectorWaterWrapper;
import net.norvitra.psiaddon.common.util.Delayer;
import net.norvitra.psiaddon.common.util.UBlock;
import net.norvitra.psiaddon.common.util.UEntity;
import net.norvitra.psiaddon.common.util.UNetwork;
import net.norvitra.psiaddon.common.util.UVector;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.api.spell.SpellParam;
import vazkii.psi.api.spell.SpellRuntimeException;
import vazkii.psi.api.spell.param.ParamNumber;

public class PieceTrickWaterSurgePath extends PieceTrickElementalPath {

    /**
     * Step time passed to plotPath and removeBlocks, and used to size the cleanup delay in
     * executePath.
     */
    public static final long INTERVAL = 50;

    /**
     * Lifetime of placed water, given to removeBlocks and added to the cleanup delay.
     */
    private static final long BLOCK_EXIST_TIME = 500;

    public PieceTrickWaterSurgePath(Spell spell) {
        super(spell, LibElements.COST_WATER, LibElements.ITEM_WATER);
    }

    @Override
    public void initParams() {
        // Four parameters feed the inherited damageMultiplier, length and width fields, plus the
        // water wrapper that yields position, direction and source.
        this.addParam(this.damageMultiplier = new ParamNumber("psi.spellparam.power", SpellParam.RED, false, true));
        this.addParam(this.length = new ParamNumber("psi.spellparam.distance", SpellParam.YELLOW, false, true));
        this.addParam(this.width = new ParamNumber("psi.spellparam.width", SpellParam.BLUE, false, true));
        this.addParam(this.vectorWrapper = new ParamVectorWaterWrapper("psi.spellparam.spellparameters", SpellParam.GREEN, true, false));
    }

    @Override
    public void executeSpell(SpellContext context) throws SpellRuntimeException {
        Double damageMultiplierVal = this.getParamValue(context, this.damageMultiplier);
        Double lengthVal = this.getParamValue(context, this.length);
        Double widthVal = this.getParamValue(context, this.width);
        VectorWaterWrapper vectorWrapperVal = this.getParamValue(context, this.vectorWrapper);

        // Unlike the projectile trick, the start point comes from getFloorPosition.
        Vector3 position = UVector.getFloorPosition(context.focalPoint, vectorWrapperVal);
        Vector3 direction = UVector.getDirection(context.focalPoint, vectorWrapperVal);

        // The source is resolved before the radius check and may be null; the null case is handled
        // only after rain has been considered.
        Vector3 sourcePosition = UVector.getSourcePosition(context.focalPoint, vectorWrapperVal);

        // Check if the position is in the spell's available radius
        if (!context.isInRadius(position)) {
            throw new SpellRuntimeException("psi.spellerror.outsideradius");
        } else {
            // The path is kept horizontal. If the direction has no horizontal part, the caster's
            // yaw (in degrees) is used instead, as the look vector does.
            direction.y=0;
            if (direction.x == 0 && direction.z == 0) {
                direction.x = -MathHelper.func_76126_a(context.caster.field_70177_z * 0.017453292F);
                direction.z = MathHelper.func_76134_b(context.caster.field_70177_z * 0.017453292F);
                direction.normalize();
            }

            // Rain supplies the water at the target itself
            if (context.caster.field_70170_p.func_72896_J()) {
                // A source equal to the target makes callWaterToPosition run the path at once,
                // skipping the particle stream.
                sourcePosition = position.copy();
            }

            if (sourcePosition == null) {
                throw new SpellRuntimeException("psi.spellerror.nowater");
            }
            // Both the start point and the source must lie in the spell radius.
            if (!context.isInRadius(sourcePosition)) {
                throw new SpellRuntimeException("psi.spellerror.outsideradius");
            }
            // Cooldown is tracked per caster and spell name. A pending cooldown aborts the cast
            // with a formatted remaining-time message; otherwise a new cooldown of COOLDOWN_TIME
            // starts before any water moves.
            long remainingTime = CooldownHandler.getRemainingCooldown(context.caster, spell.name);
            if (remainingTime > 0) {
                throw new SpellRuntimeException(CooldownHandler.formatString(remainingTime));
            }
            CooldownHandler.addCooldown(context.caster, spell.name, COOLDOWN_TIME);

            Vector3 finalPosition = position;
            Vector3 finalDirection = direction;
            Vector3 finalSourcePosition = sourcePosition;
            // The path runs only when the water stream arrives; a source more than 16 from the
            // start throws the outside-radius error from this call.
            UWater.callWaterToPosition(context.caster.field_70170_p, sourcePosition, position, 16, () -> {
                this.executePath(context, finalPosition, finalDirection, lengthVal, widthVal, damageMultiplierVal);
            });
            //Send packet
            UNetwork.sendPacketToPlayers(context.caster.field_70170_p, position, 64, new MessageCallWaterToPosition(position.x, position.y, position.z, finalSourcePosition.x, finalSourcePosition.y, finalSourcePosition.z));
        }
    }

    @Override
    public void executePath(SpellContext context, Vector3 position, Vector3 direction, double length, double width, double damageMultiplier) {
        World world = context.caster.field_70170_p;
        // Candidate entities are gathered once, up front, from grounded entities within length of
        // the start point.
        List<Entity> affectedEntities = UEntity.getAffectedEntitiesOnGround(world, position, length, context.caster);
        // Filled by the hit callback and passed back into damageEntities for each later block, so
        // entities already struck are known to the rest of the surge.
        List<Entity> damagedEntities = new ArrayList<>();
        List<Vector3> directionVectors = getDirectionVectors(direction, length, width);
        // Maps each block turned to water to the time it was placed, for removeBlocks.
        HashMap<BlockPos, Long> blocksToRemove = new HashMap<>();

        long startTime = System.currentTimeMillis();
        // Collects every position registered for update suppression, so all of them can be
        // released together after the surge.
        List<BlockPos> preventUpdateList = new ArrayList<>();
        // The callback runs once for each block plotted along the direction vectors.
        plotPath(world, position, directionVectors, length, INTERVAL, (blockPos) -> {


            damageEntities(affectedEntities, damagedEntities, blockPos, 2, (entity) -> {
                // Damage is 0.8 times the multiplier, and the target is also extinguished and
                // pushed away from the start point. For example, multiplier 4 gives 3.2 damage, a
                // unit push scaled to 2, and 1 added upward (sqrt 4 times 0.5).
                entity.func_70097_a(DamageSource.field_76377_j, (float) (damageMultiplier * 0.8f));
                entity.func_70066_B();
                Vector3 diff = new Vector3(entity.field_70165_t - position.x, entity.field_70163_u - position.y, entity.field_70161_v - position.z);
                diff = diff.normalize().multiply(damageMultiplier * 0.5).add(0, MathHelper.func_76133_a(damageMultiplier) * 0.5, 0);
                entity.func_70024_g(diff.x, diff.y, diff.z);
                damagedEntities.add(entity);
            });

            // The caster's own block is never filled with water.
            if (!context.caster.func_180425_c().equals(blockPos)) {
                BlockPos down = blockPos.func_177977_b();
                IBlockState blockState = world.func_180495_p(blockPos);
                // Water goes only where the block is plant, air or replaceable, sits on a
                // top-solid block or on water, and is not water already.
                if ((UBlock.isMaterial(world, blockPos, UBlock.plantMaterials) || blockState.func_177230_c().isAir(blockState, world, blockPos) || blockState.func_177230_c().func_176200_f(world, blockPos)) &&
                        (world.func_180495_p(down).isSideSolid(world, down, EnumFacing.UP) || (world.func_180495_p(down).func_185904_a() == Material.field_151586_h)) && world.func_180495_p(blockPos).func_185904_a() != Material.field_151586_h) {
                    // The block's non-water neighbours are registered before the block changes,
                    // and are recorded in preventUpdateList for release later.
                    UWater.addPreventUpdateBlocks(world, blockPos, preventUpdateList);
                    // The old block is broken with drops, then replaced by flowing water with
                    // level 10.
                    world.func_175655_b(blockPos, true);
                    world.func_175656_a(blockPos, Blocks.field_150358_i.func_176223_P().func_177226_a(BlockLiquid.field_176367_b, 10));
                    blocksToRemove.put(blockPos, System.currentTimeMillis());
                }
            }
            waterParticles(world, blockPos);
        }, true, true);
        // Sound plays from the server only, with volume rising as the square root of length;
        // length 9 gives volume 9, at pitch 0.75.
        if (!world.field_72995_K) world.func_184148_a(null, position.x, position.y, position.z, SoundEvents.field_187806_ee, SoundCategory.BLOCKS, MathHelper.func_76133_a(length) * 3, 0.75F);

        // Hands the recorded blocks and the start time to removeBlocks, together with the block
        // lifetime and step time.
        removeBlocks(world, blocksToRemove, startTime, length, BLOCK_EXIST_TIME, INTERVAL, Material.field_151586_h);

        // Suppression is lifted after the block lifetime plus length+2 steps; for example, length
        // 10 gives 500 + 12 × 50 = 1100.
        Delayer.addDelayedTask((long) (BLOCK_EXIST_TIME + (length+2) * INTERVAL), () -> EventHandlerPreventWaterUpdate.removeAllBlocks(world, preventUpdateList));
    }

    public static void waterParticles(final World world, final BlockPos blockPos) {
        // Each bubble lands within half a block of the block's x and z values and between its
        // bottom and top faces, rising at 0.05.
        final double x = blockPos.func_177958_n() + rand.nextDouble() - 0.5D;
        final double y = blockPos.func_177956_o() + 0.5D + rand.nextDouble() - 0.5D;
        final double z = blockPos.func_177952_p() + rand.nextDouble() - 0.5D;

        world.func_175688_a(EnumParticleTypes.WATER_BUBBLE, x, y, z, 0, 0.05D, 0);
    }
}
