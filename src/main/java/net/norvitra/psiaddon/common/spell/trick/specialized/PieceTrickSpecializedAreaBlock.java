/*
 * Base for area tricks that act on blocks around a point on solid ground. It replaces the parent's
 * cost formula, moves the focal point onto solid ground, enforces a cooldown for each spell, then
 * hands over to the subclass's executeAreaBlock. The other protected methods pass straight through
 * to the static helpers of PieceTrickSpecializedPath, so subclasses can plot rays, damage entities
 * and set or remove blocks.
 */
package net.norvitra.psiaddon.common.spell.trick.specialized;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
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

public abstract class PieceTrickSpecializedAreaBlock extends PieceTrickSpecializedAreaOfEffect {
    /**
     * The single item name reaches the varargs constructor as a one-entry requiredItems array.
     */
    public PieceTrickSpecializedAreaBlock(Spell spell, double costMultiplier, String requiredItems) {
        super(spell, costMultiplier, requiredItems);
    }

    @Override
    public void addToMetadata(SpellMetadata meta) throws SpellCompilationException {
        // This override does not call super, so the parent's checks and its 300-based cost do not
        // run. The same bounds are checked again here: radius in (0, 16], power in (0, 10].
        Double radius = this.<Double>getParamEvaluation(this.radius);
        Double damageMultiplier = this.<Double>getParamEvaluation(this.damageMultiplier);

        if (radius == null || radius <= 0.0 || radius > 16.0)
            throw new SpellCompilationException("psi.spellerror.nonpositivevalue", x, y);

        if (damageMultiplier == null || damageMultiplier <= 0.0 || damageMultiplier > 10.0)
            throw new SpellCompilationException("psi.spellerror.nonpositivevalue", x, y);

        // Cost = power × radius/7 × 250 × costMultiplier, truncated; power 2, radius 7 and
        // multiplier 1 give 500.
        meta.addStat(EnumSpellStat.COST, (int)((damageMultiplier.doubleValue()) * (radius / 7.0) * 250.0 * costMultiplier));
        meta.addStat(EnumSpellStat.POTENCY, 200);
    }

    protected List<Vector3> getDirectionVectors(double radius) {
        List<Vector3> directionVectors = new ArrayList();

        // The angle step π/(2(radius+1)) gets smaller as radius grows, so points on the rim stay
        // under π/2, about 1.57 blocks, apart. Radius 1 steps by π/4, about eight rays; radius 7
        // steps by π/16, about 32. Float rounding decides whether a ray at exactly 2π is added.
        for (float phase = 0.0F; phase <= Math.PI * 2; phase = (float)(phase + Math.PI / (2 *(radius + 1))))
            directionVectors.add(new Vector3(MathHelper.func_76134_b(phase), 0.0D, MathHelper.func_76126_a(phase)).normalize());

        return directionVectors;
    }

    @Override
    public void executeAreaOfEffect(SpellContext context, Vector3 position, double radius, double damageMultiplier, boolean casterFocus) throws SpellRuntimeException {

        //find initial position
        position = UBlock.findSolidBlockOnSide(context.caster.field_70170_p, position, EnumFacing.UP, 2);

        // A null from findSolidBlockOnSide, called with EnumFacing.UP and 2, fails the cast before
        // any cooldown is read or set.
        if (position == null)
            throw new SpellRuntimeException("psi.spellerror.noflatground");

        // The cooldown is keyed by the spell's name and checked before it is set, so a refused
        // cast does not restart it. Its length is PieceTrickSpecializedPath.COOLDOWN_TIME.
        long remainingTime = CooldownHandler.getRemainingCooldown(context.caster, this.spell.name);
        if (remainingTime > 0L)
            throw new SpellRuntimeException(CooldownHandler.formatString(remainingTime));
        CooldownHandler.addCooldown(context.caster, this.spell.name, PieceTrickSpecializedPath.COOLDOWN_TIME);

        executeAreaBlock(context, position, radius, damageMultiplier, casterFocus);
    }

    public abstract void executeAreaBlock(SpellContext context, Vector3 position, double radius, double damageMultiplier, boolean casterFocus) throws SpellRuntimeException;

    /**
     * Passes its arguments unchanged to PieceTrickSpecializedPath.plotPath, as the three helpers
     * below do to their own counterparts.
     */
    protected void plotArea(
    World world, Vector3 origin, List<Vector3> directionVectors,
    double radius, long interval,
    Consumer<BlockPos> action,
    boolean goUpDownBlocks, boolean canCrossWater,
    Material... materialsToPassThrough) {
        PieceTrickSpecializedPath.plotPath(
        world, origin, directionVectors,
        radius, interval,
        action,
        goUpDownBlocks, canCrossWater,
        materialsToPassThrough);
    }

    protected void damageEntities(List<Entity> affectedEntities,
        List<Entity> damagedEntities,
        final BlockPos position,
        double height,
        Consumer<Entity> action) {
        PieceTrickSpecializedPath.damageEntities(affectedEntities, damagedEntities,
        position, height,
        action);
    }

    protected boolean setBlock(World world, BlockPos position, boolean breakBlock, IBlockState blockState) {
        return PieceTrickSpecializedPath.setBlock(world, position, breakBlock, blockState);
    }

    protected void removeBlocks(World world, HashMap<BlockPos, Long> blocksToRemove,
        long startTime, double radius, long blockExistTime, long interval,
        Material... materials) {
        PieceTrickSpecializedPath.removeBlocks(world, blocksToRemove,
        startTime, radius, blockExistTime, interval,
        materials);
    }
}
