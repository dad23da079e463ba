/*
 * Base for area pieces that act on blocks around ground found near the target. It replaces the
 * parent's cost formula with its own. At run time it snaps the position to solid ground, enforces
 * a per-caster, per-spell cooldown and then calls the subclass's executeAreaBlock. Its helpers
 * pass straight through to PieceTrickElementalPath, so block areas reuse the path pieces'
 * plotting, damage, placement and removal logic.
 */
package net.norvitra.psiaddon.common.spell.trick.attack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.function.Consumer;

import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.world.World;
import net.norvitra.psiaddon.common.handler.CooldownHandler;
import net.norvitra.psiaddon.common.util.UBlock;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.EnumSpellStat;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellCompilationException;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.api.spell.SpellMetadata;
import vazkii.psi.api.spell.SpellRuntimeException;

public abstract class PieceTrickElementalAreaBlock extends PieceTrickElementalAreaOfEffect {
    /**
     * One generator, seeded from the clock when the class loads, is shared by every instance and
     * subclass.
     */
    protected static Random rand = new Random(System.currentTimeMillis());

    public PieceTrickElementalAreaBlock(Spell spell, double costMultiplier, String requiredItem) {
        super(spell, costMultiplier, requiredItem);
    }

    @Override
    public void addToMetadata(SpellMetadata meta) throws SpellCompilationException {
        // super is not called, so only this cost and potency reach the metadata, not those of the
        // parent or PieceTrick.
        final Double rad = this.<Double>getParamEvaluation(radius);
        final Double dmgMult = this.<Double>getParamEvaluation(damageMultiplier);

        if(rad == null || rad <= 0 || rad > 16)
            throw new SpellCompilationException("psi.spellerror.nonpositivevalue", x, y);
        if(dmgMult == null || dmgMult <= 0 || dmgMult > 10)
            throw new SpellCompilationException("psi.spellerror.nonpositivevalue", x, y);

        // Cost is power × radius/7 × 250 × costMultiplier, truncated: power 2, radius 7 and
        // multiplier 1 give 500, while radius 3.5, power 1 and multiplier 0.8 give 100.
        meta.addStat(EnumSpellStat.COST, (int) (dmgMult * (rad / 7.0) * 250 * costMultiplier));
        meta.addStat(EnumSpellStat.POTENCY, 200);
    }

    protected List<Vector3> getDirectionVectors(double length) {
        final List<Vector3> directionVectors = new ArrayList<>();
        // Angles step by π/2/(length+1) from 0 up to 2π, so length 3 steps by π/8. Larger lengths
        // give a denser fan of horizontal unit vectors, keeping the far ends of the rays closer
        // together.
        for(float i = 0F; i <= Math.PI * 2F; i += Math.PI / 2D / (length + 1)) {
            float xc = MathHelper.func_76134_b(i);
            float zc = MathHelper.func_76126_a(i);
            directionVectors.add(new Vector3(xc, 0D, zc).normalize());
        }
        return directionVectors;
    }

    @Override
    public void executeAreaOfEffect(SpellContext context, Vector3 position, double radius, double damageMultiplier, boolean casterFocus) throws SpellRuntimeException {
        // A null result aborts before the cooldown is read or set, so a cast that finds no ground
        // costs no cooldown.
        position = UBlock.findSolidBlockOnSide(context.caster.field_70170_p, position, EnumFacing.UP, 2);
        if(position == null) throw new SpellRuntimeException("psi.spellerror.noflatground");

        long cooldown = CooldownHandler.getRemainingCooldown(context.caster, spell.name);

        if(cooldown > 0) throw new SpellRuntimeException(CooldownHandler.formatString(cooldown));

        // The cooldown starts before executeAreaBlock runs, so it holds even if that call throws.
        CooldownHandler.addCooldown(context.caster, spell.name, PieceTrickElementalPath.COOLDOWN_TIME);
        executeAreaBlock(context, position, radius, damageMultiplier, casterFocus);
    }
    public abstract void executeAreaBlock(SpellContext context, Vector3 position, double radius, double damageMultiplier, boolean casterFocus) throws SpellRuntimeException;

    /**
     * This helper and the next three forward their arguments unchanged to
     * PieceTrickElementalPath's static methods.
     */
    protected void plotArea(World world, Vector3 source, List<Vector3> directionVectors, double length, long interval, Consumer<BlockPos> action, boolean canGoUpDownBlocks, boolean passThroughWater, Material... passThroughMaterials) {
        PieceTrickElementalPath.plotPath(world, source, directionVectors, length, interval, action, canGoUpDownBlocks, passThroughWater, passThroughMaterials);
    }

    protected void damageEntities(List<Entity> entityList, List<Entity> skipDamageList, BlockPos blockPos, double height, Consumer<Entity> action) {
        PieceTrickElementalPath.damageEntities(entityList, skipDamageList, blockPos, height, action);
    }

    protected boolean setBlock(World world, BlockPos blockPos, boolean replaceBlock, IBlockState blockState) {
        return PieceTrickElementalPath.setBlock(world, blockPos, replaceBlock, blockState);
    }

    protected void removeBlocks(World world, HashMap<BlockPos, Long> blocksToRemove, long startTime, double length, long duration, long interval, Material... materials) {
        PieceTrickElementalPath.removeBlocks(world, blocksToRemove, startTime, length, duration, interval, materials);
    }
}
