/*
 * Defines a magic-element laser trick. During compilation it checks the power and length
 * parameters and charges potency and cost. At cast time it resolves a start point and direction
 * from the vector wrapper, requires the start to lie inside the spell radius, and runs doLaser.
 * doLaser walks the beam in eighth-block steps with a wisp particle at each step, and stops at the
 * first full block or at the first nearby living entity the beam touches, damaging that entity.
 * After the local run, the server also sends MessageTrickLaser to players within 128 blocks.
 */
package net.norvitra.psiaddon.common.spell.trick.attack.magic;

import java.util.List;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.norvitra.psiaddon.common.lib.LibElements;
import net.norvitra.psiaddon.common.network.Tricks.MessageTrickLaser;
import net.norvitra.psiaddon.common.spell.trick.attack.PieceTrickElementalAttack;
import net.norvitra.psiaddon.common.spell.wrapper.ParamVectorWrapper;
import net.norvitra.psiaddon.common.spell.wrapper.VectorWrapper;
import net.norvitra.psiaddon.common.util.UNetwork;
import net.norvitra.psiaddon.common.util.UParticles;
import net.norvitra.psiaddon.common.util.UVector;

import vazkii.psi.api.cad.ICADColorizer;
import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.EnumSpellStat;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellCompilationException;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.api.spell.SpellMetadata;
import vazkii.psi.api.spell.SpellParam;
import vazkii.psi.api.spell.SpellRuntimeException;
import vazkii.psi.api.spell.param.ParamNumber;
import vazkii.psi.client.core.helper.PsiRenderHelper;
import vazkii.psi.common.Psi;

public class PieceTrickLaser extends PieceTrickElementalAttack {

    /**
     * Vector wrapper parameter; UVector derives the beam's start position and direction from it.
     */
    SpellParam vectorWrapper;
    SpellParam length;
    SpellParam damageMultiplier;
    
    public PieceTrickLaser(Spell spell) {
        super(spell, LibElements.COST_MAGIC, LibElements.ITEM_MAGIC);
    }
    
    @Override
    public void initParams() {
        addParam(vectorWrapper = new ParamVectorWrapper("psi.spellparam.spellparameters", SpellParam.GREEN, true, false));
        addParam(length = new ParamNumber("psi.spellparam.length", SpellParam.YELLOW, false, true));
        addParam(damageMultiplier = new ParamNumber("psi.spellparam.power", SpellParam.RED, true, true));
    }
    
    @Override
    public void addToMetadata(SpellMetadata meta) throws SpellCompilationException {
        super.addToMetadata(meta);
    
        // A null power evaluation is treated as 1, while a null length fails compilation in the
        // check below.
        Double damageMultiplierVal = this.<Double>getParamEvaluation(damageMultiplier);
        Double lengthVal = this.<Double>getParamEvaluation(length);
        
        if (damageMultiplierVal == null)
            damageMultiplierVal = 1D;

        // Accepted ranges are power in (0, 10] and length in [1, 128]; any other value raises the
        // NON_POSITIVE_VALUE compile error.
        if (damageMultiplierVal <= 0 || damageMultiplierVal > 10 || lengthVal == null || lengthVal < 1 || lengthVal > 128) {
            throw new SpellCompilationException(SpellCompilationException.NON_POSITIVE_VALUE, x, y);
        }

        meta.addStat(EnumSpellStat.POTENCY, 200);
        // Cost grows linearly with length and power: length 64 at power 2 gives 64 / 32 * 2 * 200
        // = 800.
        meta.addStat(EnumSpellStat.COST, (int) (lengthVal / 32D * damageMultiplierVal * 200));
    }
    
    @Override
    public void executeSpell(SpellContext context) throws SpellRuntimeException {
        
        // Power also defaults to 1 at run time, and it is narrowed to float when passed to
        // doLaser.
        double damageMultiplierVal = getParamValue(context, damageMultiplier) == null ? 1D : getParamValue(context, damageMultiplier);
        Double lengthVal = getParamValue(context, length);
        VectorWrapper vectorWrapperVal = getParamValue(context, vectorWrapper);

        Vector3 position = UVector.getPosition(context.focalPoint, vectorWrapperVal);
        Vector3 direction = UVector.getDirection(context.focalPoint, vectorWrapperVal);
        if (!context.isInRadius(position))
            throw new SpellRuntimeException("psi.spellerror.outsideradius");
        
        // This pass passes a null colorizer, so its particles use the default spell colour.
        doLaser(context.caster.field_70170_p, context.caster, position, direction, lengthVal, (float) damageMultiplierVal, null);

        // Only the server broadcasts. The message carries the start, direction, length and
        // colorizer, but not the power.
        if (!context.caster.field_70170_p.field_72995_K)
            UNetwork.sendPacketToPlayers(context.caster.field_70170_p, position, 128D ,new MessageTrickLaser(position.x, position.y, position.z, direction.x, direction.y, direction.z, lengthVal, UParticles.getColorizer(context.caster), context.caster));
    }
    
    /**
     * The damage argument multiplies a base of 5, so a damage of 2 deals 10 to the entity that is
     * hit.
     */
    public static void doLaser(World world, EntityPlayer player, Vector3 pos, Vector3 dir, double length, float damage, ItemStack colorizer) {
        int colour = ICADColorizer.DEFAULT_SPELL_COLOR;
        
        // The colour changes only for a non-empty stack whose item is an ICADColorizer; in every
        // other case the default spell colour stays.
        if (colorizer != null && !colorizer.func_190926_b() && colorizer.func_77973_b() instanceof ICADColorizer)
            colour = Psi.proxy.getColorForColorizer(colorizer);

        // Colour channels are scaled from 0–255 down to 0–1 floats for the particle call.
        float r = PsiRenderHelper.r(colour) / 255F;
        float g = PsiRenderHelper.g(colour) / 255F;
        float b = PsiRenderHelper.b(colour) / 255F;
        
        // Candidates are gathered once from a cube reaching length blocks from the start along
        // each axis. This cube covers the whole beam whenever dir has a length of at most 1.
        List<EntityLivingBase> entityList = world.func_72872_a(EntityLivingBase.class, new AxisAlignedBB(pos.x - length, pos.y - length, pos.z - length, pos.x + length, pos.y + length, pos.z + length));
        
        // The caster is removed so a beam that starts inside the caster's own box does not hit
        // them.
        entityList.remove(player);

        // Step along the beam until it hits a full block or damages the first living entity in its path
        for(double d = 0; d < length; d += 0.125) {
            
            // Sample point at distance d along dir. A length of 10 gives 80 samples, at d = 0,
            // 0.125, ..., 9.875.
            double x = pos.x + dir.x * d;
            double y = pos.y + dir.y * d;
            double z = pos.z + dir.z * d;
            
            Psi.proxy.wispFX(world, x, y, z, r, g, b, 0.1F, 0F, 0.25F);
            
            BlockPos blockPos = new BlockPos(x, y, z);
            IBlockState state = world.func_180495_p(blockPos);
            
            // A full block at the sample ends the beam without damage; that sample's particle has
            // already been drawn.
            if (state.func_185913_b())
                break;
            
            for(EntityLivingBase entity : entityList)
                if (entity.func_174813_aQ().func_186662_g(0.25D).func_72318_a(new Vec3d(x, y, z))) {
                    // Only the server applies damage, but every side returns at the first hit, so
                    // the particle trail stops at the struck entity.
                    if (!world.field_72995_K)
                        entity.func_70097_a(DamageSource.field_76376_m, 5F * damage);
                    return;
                }
        }
        
    }
}
