/*
 * Defines a water area-of-effect trick that first brings water to a focal point and then strikes
 * everything around it. The focal point is the position param, or the caster when that is null.
 * The water source is the focal point when func_72896_J holds. Otherwise it is found by searching
 * for water material near the given source or focal point, then near the caster.
 * UWater.callWaterToPosition is given executeAreaOfEffect as its callback, so damage and knockback
 * happen when that callback runs. A MessageTrickWaterAOE packet goes out at the same time, and
 * drawParticles is a static sphere-of-splashes routine.
 */
package net.norvitra.psiaddon.common.spell.trick.attack.water;

import java.util.Random;

import net.minecraft.entity.Entity;
import net.minecraft.init.SoundEvents;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.SoundCategory;
import net.minecraft.world.World;
import net.norvitra.psiaddon.common.lib.LibElements;
import net.norvitra.psiaddon.common.network.Tricks.elementalaoe.MessageTrickWaterAOE;
import net.norvitra.psiaddon.common.spell.trick.attack.PieceTrickElementalAreaOfEffect;
import net.norvitra.psiaddon.common.util.UBlock;
import net.norvitra.psiaddon.common.util.UNetwork;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.api.spell.SpellParam;
import vazkii.psi.api.spell.SpellRuntimeException;
import vazkii.psi.api.spell.param.ParamVector;

public class PieceTrickWaterAreaOfEffect extends PieceTrickElementalAreaOfEffect {

    SpellParam sourcePosition;

    public PieceTrickWaterAreaOfEffect(Spell spell) {
        super(spell, LibElements.COST_WATER, LibElements.ITEM_WATER);
    }

    @Override
    public void initParams() {
        super.initParams();
        // The source position is optional; a null value is handled in executeSpell.
        addParam(sourcePosition = new ParamVector("psi.spellparam.sourceblock", SpellParam.YELLOW, true, false));
    }

    @Override
    public void executeSpell(SpellContext context) throws SpellRuntimeException {

        Double radiusVal = this.<Double>getParamValue(context, radius);
        Double damageMultiplierVal = this.<Double>getParamValue(context, damageMultiplier);
        Vector3 positionVal = this.getParamValue(context, position);

        // casterFocus records that the focal point fell back to the caster, and it is passed
        // through to attackEntities unchanged.
        boolean casterFocus = false;
        if (positionVal==null) {
            positionVal = Vector3.fromEntity(context.caster);
            casterFocus = true;
        }
        if (!context.isInRadius(positionVal))
            throw new SpellRuntimeException("psi.spellerror.outsideradius");

        Vector3 sourcePositionVal = this.getParamValue(context, sourcePosition);

        // In this branch the source is simply the focal point, so no search runs and nowater is
        // never thrown.
        if (context.caster.field_70170_p.func_72896_J()) {
            sourcePositionVal = positionVal.copy();
        } else {
            if (sourcePositionVal==null) sourcePositionVal = positionVal.copy();
            // The search takes the key of the pair getBlockSideOfMaterial returns. A miss near the
            // requested point retries from the caster's position, and only a second miss raises
            // nowater.
            sourcePositionVal = UBlock.getBlockSideOfMaterial(context.caster.func_130014_f_(), sourcePositionVal, UBlock.waterSourceMaterials).getKey();
            if (sourcePositionVal==null) sourcePositionVal = new Vector3(context.caster.func_174791_d());
            sourcePositionVal = UBlock.getBlockSideOfMaterial(context.caster.func_130014_f_(), sourcePositionVal, UBlock.waterSourceMaterials).getKey();
            if (sourcePositionVal==null) throw new SpellRuntimeException("psi.spellerror.nowater");
        }

        // Effectively final copies are needed because positionVal, sourcePositionVal and
        // casterFocus are reassigned above and then captured by lambdas.
        Vector3 finalPositionVal = positionVal;
        Vector3 finalSourcePositionVal = sourcePositionVal;
        boolean finalCasterFocus = casterFocus;

        UWater.callWaterToPosition(
                context.caster.field_70170_p,
                sourcePositionVal,
                positionVal,
                16,
                () -> executeAreaOfEffect(context, finalPositionVal, radiusVal, damageMultiplierVal, finalCasterFocus));

        // The packet is sent to players within 64 of the water source, not the focal point, and
        // carries both positions and the radius.
        UNetwork.sendPacketToPlayers(
                context.caster.field_70170_p,
                finalSourcePositionVal,
                64,
                new MessageTrickWaterAOE(finalPositionVal.x, finalPositionVal.y, finalPositionVal.z, radiusVal, finalSourcePositionVal.x, finalSourcePositionVal.y, finalSourcePositionVal.z));
    }

    @Override
    public void executeAreaOfEffect(SpellContext context, Vector3 focalPoint, double radius, double damageMultiplier, boolean casterFocus) {

        World world = context.caster.field_70170_p;

        attackEntities(world, context.caster, Entity.class, focalPoint, radius, casterFocus, (entity) -> {
            // Each entity takes two hits, 2 and 3 times the multiplier, so a multiplier of 2 deals
            // 4 then 6.
            entity.func_70097_a(DamageSource.field_76377_j, (float) (2 * damageMultiplier));
            entity.func_70097_a(DamageSource.field_76369_e, (float) (3 * damageMultiplier));
            // The push points from the focal point to the entity and falls off with distance
            // clamped to [1, radius-1]. Example: radius 5, multiplier 2, distance 2 gives
            // 0.5*(5-2)/5 = 0.3, and a distance of 0.5 clamps to 1 for 0.4.
            Vector3 motion = new Vector3(entity.func_174791_d()).subtract(focalPoint).normalize().multiply(0.25 * damageMultiplier * ((radius - Math.max(1, Math.min(entity.func_70011_f(focalPoint.x, focalPoint.y, focalPoint.z), radius - 1))) / radius));
            // The vertical push is capped at 2, and any value of 0.1 or less is replaced by 0.5,
            // so every hit entity is lifted.
            motion.y = Math.min(motion.y, 2);
            if (motion.y<=0.1) motion.y = 0.5;
            entity.func_70016_h(motion.x, motion.y, motion.z);
        });
        world.func_184148_a(null, focalPoint.x, focalPoint.y, focalPoint.z, SoundEvents.field_187806_ee, SoundCategory.BLOCKS, 1F, 1.5F);

    }

    public static void drawParticles(World world, double radius, Vector3 focalPoint) {
        Random rand = new Random(System.currentTimeMillis());
        // 400 particles per unit of radius, so radius 3 draws 1200. Each axis is bounded by what
        // the earlier axes leave under the square root, so points stay inside the sphere and the
        // roots never go negative. Each particle moves outward at 0.2.
        for (int i=0;i<400*radius;i++) {
            double x = 2*radius*(rand.nextDouble()-0.5);
            double y = 2*Math.sqrt(Math.pow(radius,2)-Math.pow(x,2)) * (rand.nextDouble()-0.5);
            double z = 2*Math.sqrt(Math.pow(radius,2)-Math.pow(x,2)-Math.pow(y,2))*(rand.nextDouble()-0.5);
            Vector3 motion = new Vector3(x,y,z).normalize().multiply(0.2);
            world.func_175688_a(EnumParticleTypes.WATER_SPLASH, focalPoint.x+x, focalPoint.y+y, focalPoint.z+z, motion.x, motion.y, motion.z);

        }

    }
}
