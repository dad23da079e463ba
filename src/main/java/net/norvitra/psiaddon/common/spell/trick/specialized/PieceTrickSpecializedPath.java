/*
 * Base for spell tricks that act along the ground in a fan of rays from a point. addToMetadata
 * rejects out-of-range power, distance and width and prices the cast; executeSpell finds a start
 * position and a flat direction, moves the start onto ground, sets a per-caster cooldown and hands
 * off to the subclass's executePath. Subclasses then use the static helpers: getDirectionVectors
 * spreads the direction into rays, and plotPath walks the rays one block per Updater interval,
 * with getCanPlaceNextBlock following terrain and firstTimeAffected limiting each block to one
 * action; damageEntities, setBlock and removeBlocks serve those actions.
 */
package net.norvitra.psiaddon.common.spell.trick.specialized;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.block.BlockLiquid;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.norvitra.psiaddon.common.handler.CooldownHandler;
import net.norvitra.psiaddon.common.spell.wrapper.ParamVectorWrapper;
import net.norvitra.psiaddon.common.spell.wrapper.VectorWrapper;
import net.norvitra.psiaddon.common.util.UBlock;
import net.norvitra.psiaddon.common.util.UMath;
import net.norvitra.psiaddon.common.util.UVector;
import net.norvitra.psiaddon.common.util.Updater;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.EnumSpellStat;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellCompilationException;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.api.spell.SpellMetadata;
import vazkii.psi.api.spell.SpellParam;
import vazkii.psi.api.spell.SpellRuntimeException;
import vazkii.psi.api.spell.param.ParamNumber;

/**
 * Base class for a path that is traced by this spell
 */

public abstract class PieceTrickSpecializedPath extends PieceTrickSpecialized
{
    /**
     * Milliseconds passed to CooldownHandler, keyed by caster and spell name, after a cast clears
     * the checks in executeSpell; it is static and non-final, so one change reaches all
     * subclasses.
     */
    public static long COOLDOWN_TIME = 2000L; //2s

	protected SpellParam vectorWrapper;
	protected SpellParam damageMultiplier;
	protected SpellParam length;
	protected SpellParam width;

	public PieceTrickSpecializedPath(Spell spell, double costMultiplier, String ... requiredItems)
	{
		super(spell, costMultiplier, requiredItems);
	}

	public void initParams()
	{
	    addParam(damageMultiplier = new ParamNumber("psi.spellparam.power", SpellParam.RED, false, true));
		addParam(length = new ParamNumber("psi.spellparam.distance", SpellParam.YELLOW, false, true));
        addParam(width = new ParamNumber("psi.spellparam.width", SpellParam.BLUE, false, true));
		addParam(vectorWrapper = new ParamVectorWrapper("psi.spellparam.spellparameters", SpellParam.GREEN, true, false));
	}

	@Override
	public void addToMetadata(SpellMetadata meta) throws SpellCompilationException
	{
		super.addToMetadata(meta);
		Double damageMultiplierVal = this.getParamEvaluation(this.damageMultiplier);
		Double lengthVal = this.getParamEvaluation(this.length);
		Double widthVal = this.getParamEvaluation(this.width);

        // Accepted ranges are power above 0 up to 10, distance a whole number from 1 to 20 and
        // width a whole number from 1 to 10; a fraction such as distance 2.5 fails the intValue
        // comparison, and every failure reports the same nonpositivevalue key.
        if (damageMultiplierVal == null || damageMultiplierVal <= 0 || damageMultiplierVal > 10 || lengthVal == null || lengthVal <= 0 || lengthVal > 20 || lengthVal.intValue() != lengthVal || widthVal == null || widthVal < 1 || widthVal > 10 || widthVal.intValue() != widthVal) throw new SpellCompilationException("psi.spellerror.nonpositivevalue", this.x, this.y);
        // Cost grows linearly with each value and is truncated by the int cast: power 2, distance
        // 10, width 5 and costMultiplier 1 give 2 * 1 * 1 * 200 = 400.
        meta.addStat(EnumSpellStat.COST, (int) (damageMultiplierVal * (lengthVal / 10D) * (widthVal / 5D) * 200 * costMultiplier));
        meta.addStat(EnumSpellStat.POTENCY, 100);
	}

	@Override
	public void executeSpell(SpellContext context) throws SpellRuntimeException {

	    Double damageMultiplierVal = this.getParamValue(context, this.damageMultiplier);
        Double lengthVal = this.getParamValue(context, this.length);
		Double widthVal = this.getParamValue(context, this.width);
		VectorWrapper vectorWrapperVal = this.getParamValue(context, this.vectorWrapper);

		// The radius check below is made on this position, before findSolidBlockOnSide moves it
		// onto ground.
		Vector3 position = UVector.getFloorPosition(context.focalPoint, vectorWrapperVal);
        Vector3 direction = UVector.getDirection(context.focalPoint, vectorWrapperVal);
        if (!context.isInRadius(position)) throw new SpellRuntimeException("psi.spellerror.outsideradius");
        direction.y = 0;
        // A direction with no horizontal part, such as straight up or zero, is replaced by one
        // built from the caster's field_70177_z and then normalized.
        if (direction.x == 0D && direction.z == 0D) {
            direction.x = -MathHelper.func_76126_a(context.caster.field_70177_z * 0.017453292F);
            direction.z = MathHelper.func_76134_b(context.caster.field_70177_z * 0.017453292F);
            direction.normalize();
        }
		// Searches from the position with EnumFacing.UP and a limit of 2; a null result fails the
		// cast before any cooldown is set.
		position = UBlock.findSolidBlockOnSide(context.caster.field_70170_p, position, EnumFacing.UP, 2);
        if (position == null) throw new SpellRuntimeException("psi.spellerror.noflatground");

        //check cooldown
        long remainingTime = CooldownHandler.getRemainingCooldown(context.caster, this.spell.name);
        // The cooldown is read only after every position check has passed, so a cast that fails
        // earlier neither waits on nor starts a cooldown; the remaining time is formatted into the
        // error text.
        if (remainingTime > 0)
        {
            throw new SpellRuntimeException(CooldownHandler.formatString(remainingTime));
        }
        CooldownHandler.addCooldown(context.caster, this.spell.name, COOLDOWN_TIME);

		this.executePath(context, position, direction, lengthVal, widthVal, damageMultiplierVal);
	}

    /**
     * Each ray is direction * length plus the sideways vector (z, -x) times an offset w, then
     * normalized, so after length unit steps the ray ends lie about width apart. For width 2, w
     * takes -1, -0.5, 0, 0.5 and 1, giving five rays; with direction (1, 0, 0) and length 10, w =
     * 1 gives (10, 0, -1) before normalizing.
     */
    protected List<Vector3> getDirectionVectors(Vector3 direction, double length, double width)
    {
        //create direction vectors
        List<Vector3> directionVectors = new ArrayList<>();
        for (double w = -width / 2D; w <= width / 2D; w += 0.5D)
        {
            double x = direction.x * length + direction.z * w;
            double y = 0D;
            double z = direction.z * length + -direction.x * w;
            directionVectors.add(new Vector3(x, y, z).normalize());
        }
        return directionVectors;
    }

    /**
     * Decides whether a ray may step onto blockPos, and may move currentPos.y one block down or up
     * so the ray follows the terrain; callers must read the adjusted y from currentPos, and a
     * false result ends the ray in plotPath.
     */
    protected static boolean getCanPlaceNextBlock(World world, Vector3 currentPos, BlockPos blockPos, boolean canGoUpDownBlocks, boolean canCrossWater, Material... passThroughMaterials)
    {
        if (!canGoUpDownBlocks && !UBlock.isMaterial(world, blockPos, Material.field_151579_a) && !UBlock.isMaterial(world, blockPos, passThroughMaterials) && world.func_180495_p(blockPos).func_185904_a().func_76230_c())
        {
            return false; //there is something in the way at front
        }

        // With no solid top under the target, a ray over a liquid block continues at its height
        // only when canCrossWater is set and the material is Material.field_151586_h; with a solid
        // top two blocks down it steps down one; otherwise it stops.
        if (!world.isSideSolid(blockPos.func_177977_b(), EnumFacing.UP))
        { //there is no ground at front
            if (world.func_180495_p(blockPos.func_177977_b()).func_177230_c() instanceof BlockLiquid)
            {
                return canCrossWater && world.func_180495_p(blockPos.func_177977_b()).func_185904_a() == Material.field_151586_h;
            }
            else if (!world.isSideSolid(blockPos.func_177982_a(0, -2, 0), EnumFacing.UP))
            { //there is no ground at front and down
                return false;
            }
            else
            {
                currentPos.y -= 1D;
            }
        }
        // Rebuilt because the step down may have changed y; a blocked block here lets the ray
        // climb one only when the block above is clear, so a two-high obstacle stops it.
        blockPos = new BlockPos(currentPos.x, currentPos.y, currentPos.z);
        if (!UBlock.isMaterial(world, blockPos, Material.field_151579_a) && !UBlock.isMaterial(world, blockPos, passThroughMaterials) && world.func_180495_p(blockPos).func_185904_a().func_76230_c())
        { //there is something in the way at front, down and height 1
            BlockPos up = blockPos.func_177984_a();
            if (!UBlock.isMaterial(world, up, Material.field_151579_a) && !UBlock.isMaterial(world, up, passThroughMaterials) && world.func_180495_p(up).func_185904_a().func_76230_c())
            { //there is something in the way at front, down and height 1 and 2
                return false;
            }
            else
            {
                currentPos.y += 1D;
            }
        }
        return true;
    }

    /**
     * Schedules the path on Updater and returns at once. It normalizes the vectors in
     * directionVectors, rounds x and z of position to the nearest half block (3.3 becomes 3.5) and
     * removes stopped rays from the list, so the caller's list and vector are changed.
     */
    public static void plotPath(World world, Vector3 position, List<Vector3> directionVectors, double length, long interval, Consumer<BlockPos> action, boolean canGoUpDownBlocks, boolean canCrossWater, Material... passThroughMaterials)
    {
        //normalize direction vectors
        directionVectors.forEach(Vector3::normalize);
        //round to closest half block
        position.x = (double) Math.round(position.x * 2) / 2;
        position.z = (double) Math.round(position.z * 2) / 2;

        //do the path
        int[] step = {0};
        // step is a one-element array so the lambda can change it; currentY holds each ray's last
        // height, affectedBlocks the blocks already acted on, and toRemove the rays stopped in the
        // current run.
        HashMap<Vector3, Double> currentY = new HashMap<>();
        List<BlockPos> affectedBlocks = new ArrayList<>();
        List<Vector3> toRemove = new ArrayList<>();
        // The step counter runs from 0 to length inclusive, so length + 1 runs do work, 11 for
        // length 10, within the interval * (length + 2) given here; later runs do nothing.
        Updater.addRepeatingTask((long) (interval * (length + 2D)), interval, () ->
        {
            if (step[0] <= length)
            {
                Vector3 pos = new Vector3(0D, 0D, 0D);
                for (Vector3 direction : directionVectors)
                {
                    pos.x = position.x + step[0] * direction.x;
                    pos.y = (currentY.containsKey(direction) ? currentY.get(direction) : position.y);
                    pos.z = position.z + step[0] * direction.z;

                    BlockPos blockPos = new BlockPos(pos.x, pos.y, pos.z);

                    if (!getCanPlaceNextBlock(world, pos, blockPos, canGoUpDownBlocks, canCrossWater, passThroughMaterials))
                    {
                        // Removed after the loop, since directionVectors is being iterated here.
                        toRemove.add(direction);
                        continue; //do not destroy blocks
                    }
                    // The check may have moved pos.y a block down or up; the action follows it.
                    blockPos = new BlockPos(pos.x, pos.y, pos.z);
                    if (canGoUpDownBlocks)
                    {
                        // Heights are kept only with canGoUpDownBlocks; without it each step
                        // restarts at position.y, so a step down lasts just that step.
                        currentY.put(direction, pos.y);
                    }
                    // At step 0 every ray lands on the start block, and neighbouring rays share
                    // blocks later, so this keeps action to one call per block.
                    if (!firstTimeAffected(blockPos, affectedBlocks))
                    {
                        continue;
                    }
                    action.accept(blockPos);
                }
                directionVectors.removeAll(toRemove);
                toRemove.clear();
                step[0]++;
            }
        });
    }

    /**
     * Linear search comparing the three coordinate getters; a new block is stored before true is
     * returned, so the same position later gives false.
     */
    private static boolean firstTimeAffected(BlockPos blockPos, List<BlockPos> affectedBlocks)
    {
        for (BlockPos pos : affectedBlocks)
        {
            if (pos.func_177958_n() == blockPos.func_177958_n() && pos.func_177956_o() == blockPos.func_177956_o() && pos.func_177952_p() == blockPos.func_177952_p())
            {
                return false;
            }
        }
        affectedBlocks.add(blockPos);
        return true;
    }

    /**
     * An entity is hit when a point on the vertical line through the centre of blockPos, from its
     * bottom up to below height, lies in its bounding box grown by 0.5; height 2 tests h = 0, 0.5,
     * 1 and 1.5. Entities in damagedEntities are skipped and hit ones added, so repeated calls hit
     * each once.
     */
    public static void damageEntities(List<Entity> affectedEntities, List<Entity> damagedEntities, BlockPos blockPos, double height, Consumer<Entity> action)
    {
        for (Entity entity : affectedEntities)
        {
            //check points up the column above blockPos against the grown bounding box
            boolean hit = false;
            for (double h = 0D; h < height; h += 0.5D)
            {
                if (damagedEntities.contains(entity)
                    || !entity.func_174813_aQ().func_186662_g(0.5D).func_72318_a(new Vec3d(blockPos.func_177958_n() + 0.5D, blockPos.func_177956_o() + h, blockPos.func_177952_p() + 0.5D)))
                {
                    continue;
                }
                hit = true;
                break;
            }

            if (!hit)
            {
                continue;
            }
            action.accept(entity);
            damagedEntities.add(entity);
        }
    }

    /**
     * Places newBlockState only where the block is a plant material, air, or one for which
     * func_176200_f returns true, and the block below has a solid top; the result reports whether
     * those conditions held.
     */
    public static boolean setBlock(World world, BlockPos blockPos, boolean breakBlock, IBlockState newBlockState)
    {
        IBlockState blockState = world.func_180495_p(blockPos);
        BlockPos down = blockPos.func_177977_b();
        if ((UBlock.isMaterial(world, blockPos, UBlock.plantMaterials) || blockState.func_177230_c().isAir(blockState, world, blockPos) || blockState.func_177230_c().func_176200_f(world, blockPos)) && world.func_180495_p(down).isSideSolid(world, down, EnumFacing.UP))
        {
            // World changes happen only when field_72995_K is false, yet true is returned either
            // way.
            if (!world.field_72995_K)
            {
                //drop block already here
                if (breakBlock)
                {
                    world.func_175655_b(blockPos, true);
                }
                world.func_175656_a(blockPos, newBlockState);
            }
            return true;
        }
        return false;
    }

    /**
     * The task runs for blockExistTime + interval * (length + 2) + 500. Once blockExistTime has
     * passed since startTime, each run clears blocks whose own time plus blockExistTime plus a
     * random delay below blockExistTime / 5 has passed (0 to 999 ms more for 5000) and that still
     * hold one of materials; entries stay in the map and are checked again each run.
     */
    public static void removeBlocks(World world, HashMap<BlockPos, Long> blocksToRemove, long startTime, double length, long blockExistTime, long interval, Material... materials) {
        Updater.addRepeatingTask((long) (blockExistTime + interval * (length + 2D) + 500D), interval, () ->
        {
            try
            {
                if (startTime + blockExistTime <= System.currentTimeMillis())
                {
                    blocksToRemove.keySet()
                            .stream()
                            .filter(blockPos -> (blocksToRemove.get(blockPos) + blockExistTime + UMath.rand.nextInt((int) (blockExistTime / 5L)) <= System.currentTimeMillis()) && UBlock.isMaterial(world, blockPos, materials))
                            .forEach(world::func_175698_g);
                }
            }
            catch (NullPointerException ignored)
            {
            }
        });
    }

	public abstract void executePath(SpellContext context, Vector3 position, Vector3 direction, double length, double width, double power) throws SpellRuntimeException;
}
