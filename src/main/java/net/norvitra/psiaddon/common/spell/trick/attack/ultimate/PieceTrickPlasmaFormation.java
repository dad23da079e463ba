/*
 * Forms a plasma ball at a chosen point after a charge-up. A repeating task draws wisps that
 * converge on the point, and a delayed task of the same 500 × size length spawns the ball. The
 * size parameter, limited to (0, 5], drives the cost, the particle count and spread, the wisp
 * scale and the ball's size.
 */
package net.norvitra.psiaddon.common.spell.trick.attack.ultimate;

import java.util.Random;

import net.norvitra.psiaddon.common.entity.EntityPlasmaBall;
import net.norvitra.psiaddon.common.lib.LibElements;
import net.norvitra.psiaddon.common.spell.trick.attack.PieceTrickElementalAttack;
import net.norvitra.psiaddon.common.util.Delayer;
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
import vazkii.psi.api.spell.param.ParamVector;
import vazkii.psi.common.Psi;

public class PieceTrickPlasmaFormation extends PieceTrickElementalAttack {
    SpellParam position;
    SpellParam size;

    public PieceTrickPlasmaFormation(Spell spell) {
        super(spell, 0.0D, LibElements.ITEM_AIR);
    }

    public void initParams() {
        this.addParam(this.position = new ParamVector("psi.spellparam.position", SpellParam.BLUE, false, false));
        this.addParam(this.size = new ParamNumber("psi.spellparam.power", SpellParam.RED, false, true));
    }

    public void addToMetadata(SpellMetadata meta) throws SpellCompilationException {
        super.addToMetadata(meta);
        Double size = this.getParamEvaluation(this.size);
        // A missing, zero, negative or over-5 size fails compilation. Cost uses the truncated
        // size, so 2.5 costs 2000.
        if (size == null || size <= 0.0D || size > 5.0D)
            throw new SpellCompilationException("psi.spellerror.nonpositivevalue", this.x, this.y);
        meta.addStat(EnumSpellStat.POTENCY, 200);
        meta.addStat(EnumSpellStat.COST, size.intValue() * 1000);
    }

    @Override
    public void executeSpell(SpellContext context) throws SpellRuntimeException {
        Vector3 positionVal = this.getParamValue(context, this.position);
        Double sizeVal = this.getParamValue(context, this.size);
        if (!context.isInRadius(positionVal))
            throw new SpellRuntimeException("psi.spellerror.outsideradius");
        // Seeded once per cast and shared by every run of the repeating task.
        Random rand = new Random(System.currentTimeMillis());
        // The first argument is the same 500 × size used for the spawn delay below, so size 2
        // gives 1000 for both.
        Updater.addRepeatingTask((long)(500D * sizeVal),  20L, () ->
        {
            // Each run emits 10 × (truncated size)³ wisps: size 2 gives 80, size 3 gives 270, and
            // any size below 1 gives none.
            for(int i = 0; i < 10 * Math.pow(sizeVal.intValue(),3); i++ )	{
                // Each axis gets a random offset of up to 2 × size, scaled by the cosine or sine
                // of its own random angle, so points scatter within that distance on each axis.
                double x = positionVal.x + rand.nextDouble() * 2 * sizeVal *  Math.cos(rand.nextDouble() * 2 * Math.PI);
                double y = positionVal.y + rand.nextDouble() * 2 * sizeVal *  Math.sin(rand.nextDouble() * 2 * Math.PI);
                double z = positionVal.z + rand.nextDouble() * 2* sizeVal *  Math.sin(rand.nextDouble() * 2 * Math.PI);

                // Works on a copy, so positionVal, which every run and the spawn reuse, is left as
                // is. The motion points from the wisp toward the centre with length 0.15.
                Vector3 motion = positionVal.copy().subtract(new Vector3(x, y, z)).normalize().multiply(0.15D);
                Psi.proxy.wispFX(context.caster.func_130014_f_(),x,y,z, EntityPlasmaBall.r, EntityPlasmaBall.g,EntityPlasmaBall.b,
                        rand.nextFloat() * 0.5F, (float) (motion).x,(float) (motion).y,(float) (motion).z, (float) (0.5D * sizeVal.doubleValue()));
            }
        }
        );
        Delayer.addDelayedTask((long)(500d * sizeVal), () -> {
            // Only the server spawns the ball; the client just draws the wisps.
            if (context.caster.func_130014_f_().field_72995_K)
                return;
            // The ball takes the size as a float and a fixed 200.
            EntityPlasmaBall plasmaBall = new EntityPlasmaBall(context.caster.func_130014_f_(), positionVal.x, positionVal.y, positionVal.z, sizeVal.floatValue(), 200);
            context.caster.func_130014_f_().func_72838_d(plasmaBall);
        });
    }
}
