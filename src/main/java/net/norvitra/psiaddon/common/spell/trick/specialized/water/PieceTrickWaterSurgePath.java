/*
 * Sends a surge of water along the ground from a floor point, damaging and knocking back entities
 * and leaving short-lived water blocks behind it. executeSpell checks the range, flattens the aim,
 * and takes the source from rain or from a found water point. It then applies the cooldown and
 * hands executePath to callWaterToPosition as a callback. executePath walks the path with
 * plotPath, placing water per block and recording when each was placed. It then calls removeBlocks
 * for that water and schedules a later task that clears the prevent-update list filled while
 * placing.
 */
package net.norvitra.psiaddon.common.spell.trick.specialized.water;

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
import net.norvitra.psiaddon.common.lib.LibSpecializations;
import net.norvitra.psiaddon.common.network.Tricks.MessageCallWaterToPosition;
import net.norvitra.psiaddon.common.spell.trick.specialized.PieceTrickSpecializedPath;
import net.norvitra.psiaddon.common.spell.wrapper.ParamVectorWaterWrapper;
import net.norvitra.psiaddon.common.spell.wrapper.VectorWaterWrapper;
import net.norvitra.psiaddon.common.util.Delayer;
import net.norvitra.psiaddon.common.util.UBlock;
import net.norvitra.psiaddon.common.util.UEntity;
import net.norvitra.psiaddon.common.util.UMath;
import net.norvitra.psiaddon.common.util.UNetwork;
import net.norvitra.psiaddon.common.util.UVector;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.api.spell.SpellParam;
import vazkii.psi.api.spell.SpellRuntimeException;
import vazkii.psi.api.spell.param.ParamNumber;

public class PieceTrickWaterSurgePath extends PieceTrickSpecializedPath {
    /**
     * Timing step shared by plotPath, removeBlocks and the cleanup delay at the end of
     * executePath.
     */
    public static final long INTERVAL = 50L;
    /**
     * Ten steps, so 500; passed to removeBlocks as the existence time and added into the cleanup
     * delay.
     */
    private static final long BLOCK_EXIST_TIME = 10 * INTERVAL;

    public PieceTrickWaterSurgePath(Spell spell) {
        super(spell, LibSpecializations.COST_WATER, LibSpecializations.ITEM_WATER);
    }

    @Override
    public void initParams() {
        // The four values are read as they come, with no defaults applied in executeSpell.
        this.addParam(this.damageMultiplier = new ParamNumber("psi.spellparam.power", SpellParam.RED, false, true));
        this.addParam(this.length = new ParamNumber("psi.spellparam.distance", SpellParam.YELLOW, false, true));
        this.addParam(this.width = new ParamNumber("psi.spellparam.width", SpellParam.BLUE, false, true));
        this.addParam(this.vectorWrapper = new ParamVectorWaterWrapper("psi.spellparam.spellparameters", SpellParam.GREEN, true, false));
    }

    @Override
    public void executeSpell(SpellContext context) throws SpellRuntimeException {
        // Initiate spell input values
        Double damageMultiplier = this.getParamValue(context, this.damageMultiplier);
        Double length = this.getParamValue(context, this.length);
        Double width = this.getParamValue(context, this.width);
        VectorWaterWrapper vectorWrapper = this.getParamValue(context, this.vectorWrapper);

        // Initiate spell positions
        Vector3 position = UVector.getFloorPosition(context.focalPoint, vectorWrapper);
        Vector3 direction = UVector.getDirection(context.focalPoint, vectorWrapper);
        Vector3 sourcePosition = UVector.getSourcePosition(context.focalPoint, vectorWrapper);

        // Detection of exceptions
        if (!context.isInRadius(position)) {
            throw new SpellRuntimeException("psi.spellerror.outsideradius");
        } else {
            // Ensure direction has no y-component
            direction.y = 0.0;
            // Fallback if somehow all directional components are 0
            if (direction.x == 0.0 && direction.z == 0.0) {
                // Falls back to the caster's yaw (in degrees), using -sin for x and cos for z as
                // the look vector does, when the aim is straight up or down.
                direction.x = -MathHelper.func_76126_a(context.caster.field_70177_z * 0.017453292F);
                // The factor 0.017453292 is π/180, which converts the yaw from degrees to radians.
                direction.z = MathHelper.func_76134_b(context.caster.field_70177_z * 0.017453292F);
                direction.normalize();
            }

            // Override source position if it is raining
            if (context.caster.field_70170_p.func_72896_J()){
                // A separate copy of position; since position has already passed the radius test,
                // both source checks below pass whenever it rains.
                sourcePosition = position.copy();
            }

            // Detection of exception when no water is avaliable to use the spell
            if (sourcePosition == null) {
                throw new SpellRuntimeException("psi.spellerror.nowater");
            } else if (!context.isInRadius(sourcePosition)) {
                throw new SpellRuntimeException("psi.spellerror.outsideradius");
            } else {
                //Check if the spell is under cooldown
                long remainingTime = CooldownHandler.getRemainingCooldown(context.caster, this.spell.name);
                // The cooldown is looked up by caster and spell name, and a positive remainder
                // aborts the cast with the formatted time.
                if (remainingTime > 0L) {
                    throw new SpellRuntimeException(CooldownHandler.formatString(remainingTime));
                }
                //Add spell cooldown
                CooldownHandler.addCooldown(context.caster, this.spell.name, COOLDOWN_TIME);

                //Calls water to the position, then execute the path as intended
                UWater.callWaterToPosition(context.caster.field_70170_p, sourcePosition, position, 16.0, () -> {
                    this.executePath(context, position, direction, length, width, damageMultiplier);
                });

                // Sent as soon as callWaterToPosition returns, carrying the floor point and the
                // source.
                UNetwork.sendPacketToPlayers(context.caster.field_70170_p, position, 64.0, new MessageCallWaterToPosition(position.x, position.y, position.z, sourcePosition.x, sourcePosition.y, sourcePosition.z));
            }
        }
    }


    @Override
    public void executePath(SpellContext context, Vector3 position, Vector3 direction, double length, double width, double damageMultiplier){
        World world = context.caster.field_70170_p;
        // Candidates are gathered once, up front, from ground entities around the start within
        // length, with the caster passed in.
        List<Entity> affectedEntities = UEntity.getAffectedEntitiesOnGround(world, position, length, context.caster);
        // Filled inside the damage callback as each entity is hit, and passed to every
        // damageEntities call.
        List<Entity> damagedEntities = new ArrayList();
        List<Vector3> directionVectors = getDirectionVectors(direction, length, width);
        // Maps each position where water was placed to the time it was placed, for removeBlocks.
        HashMap<BlockPos, Long> blocksToRemove = new HashMap();
        // Start time in milliseconds, given to removeBlocks together with the placement times.
        long startTime = System.currentTimeMillis();
        // Collects the positions registered through addPreventUpdateBlocks; the delayed task at
        // the end clears them.
        List<BlockPos> preventUpdateList = new ArrayList<>();

        // The callback runs for each block position that plotPath yields along the direction
        // vectors.
        plotPath(world, position, directionVectors, length, INTERVAL, (blockPos) -> {

            damageEntities(affectedEntities, damagedEntities, blockPos, 2.0, (entity) -> {
                // Damage is 0.8 × power, so power 5 gives 4.0; the entity is then extinguished.
                entity.func_70097_a(DamageSource.field_76377_j, (float)(damageMultiplier * 0.8F));
                entity.func_70066_B();
                // Knockback points away from the surge start: the unit vector is scaled by power ×
                // 0.5, and sqrt(power) × 0.5 is added upward. Power 4 gives 2.0 outward and 1.0
                // extra upward.
                Vector3 diff = (new Vector3(entity.field_70165_t - position.x, entity.field_70163_u - position.y, entity.field_70161_v - position.z)).normalize().multiply(damageMultiplier * 0.5).add(0.0, MathHelper.func_76133_a(damageMultiplier) * 0.5, 0.0);
                entity.func_70024_g(diff.x, diff.y, diff.z);
                damagedEntities.add(entity);
            });

            // No water is placed in the block the caster stands in.
            if (!context.caster.func_180425_c().equals(blockPos)) {
                BlockPos down = blockPos.func_177977_b();
                IBlockState blockState = world.func_180495_p(blockPos);
                // Water goes only into a plant, air or replaceable block that is not already water
                // and sits on a block with a solid top or on water.
                if ((UBlock.isMaterial(world, blockPos, UBlock.plantMaterials) || blockState.func_177230_c().isAir(blockState, world, blockPos) || blockState.func_177230_c().func_176200_f(world, blockPos)) && (world.func_180495_p(down).isSideSolid(world, down, EnumFacing.UP) || world.func_180495_p(down).func_185904_a() == Material.field_151586_h) && world.func_180495_p(blockPos).func_185904_a() != Material.field_151586_h) {
                    // Registered before the block changes, so the prevent-update list already
                    // holds the position when the water is set.
                    UWater.addPreventUpdateBlocks(world, blockPos, preventUpdateList);
                    // Destroys the old content with drops first, then places flowing water with
                    // LEVEL set to 10.
                    world.func_175655_b(blockPos, true);
                    world.func_175656_a(blockPos, Blocks.field_150358_i.func_176223_P().func_177226_a(BlockLiquid.field_176367_b, 10));
                    // A repeated position overwrites its earlier placement time.
                    blocksToRemove.put(blockPos, System.currentTimeMillis());

                }
            }

            // Particles appear for every plotted block, whether or not water was placed there.
            waterParticles(world, blockPos);
        }, true, true);

        if (!world.field_72995_K) {

            // Plays only on the server side. Volume is 3 × sqrt(length), so length 9 gives 9.0, at
            // pitch 0.75.
            world.func_184148_a(null, position.x, position.y, position.z, SoundEvents.field_187806_ee, SoundCategory.BLOCKS, 3.0F * MathHelper.func_76133_a(length), 0.75F);
        }

        // Receives the placement map, start time, length, existence time and step, with water as
        // the material to match.
        removeBlocks(world, blocksToRemove, startTime, length, BLOCK_EXIST_TIME, INTERVAL, Material.field_151586_h);
        // The delay covers the existence time plus length + 2 steps. For example, length 8 gives
        // 500 + 10 × 50 = 1000.
        Delayer.addDelayedTask((long)(BLOCK_EXIST_TIME + (length + 2.0) * INTERVAL), () -> {
            EventHandlerPreventWaterUpdate.removeAllBlocks(world, preventUpdateList);
        });

    }

    /**
     * Static, so it can be used without a piece instance. It spawns one bubble drifting upward at
     * 0.05, with x and z in [coord − 0.5, coord + 0.5) and y in [coord, coord + 1).
     */
    public static void waterParticles(World world, BlockPos blockPos) {
        double x = blockPos.func_177958_n() + UMath.rand.nextDouble() - 0.5;
        double y = blockPos.func_177956_o() + 0.5 + UMath.rand.nextDouble() - 0.5;
        double z = blockPos.func_177952_p() + UMath.rand.nextDouble() - 0.5;
        world.func_175688_a(EnumParticleTypes.WATER_BUBBLE, x, y, z, 0.0, 0.05, 0.0, new int[0]);
    }
}
