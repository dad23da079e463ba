/*
 * Chain lightning spell piece. Compilation checks the power parameter and adds potency and cost.
 * At cast time the target list, minus the caster, is checked against the spell radius, ordered,
 * and passed to doChainLightning, which strikes one target per run of a repeating task and splits
 * damage by the target count. drawLightning spawns three non-damaging bolt paths to an entity,
 * then applies the same attack.
 */
package net.norvitra.psiaddon.common.spell.trick.attack.lightning;

import java.util.Iterator;
import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.monster.EntityCreeper;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.DamageSource;
import net.minecraft.util.SoundCategory;
import net.minecraft.world.World;
import net.norvitra.psiaddon.common.handler.SoundHandler;
import net.norvitra.psiaddon.common.lib.LibElements;
import net.norvitra.psiaddon.common.network.Tricks.MessageTrickChainLightning;
import net.norvitra.psiaddon.common.spell.trick.attack.PieceTrickElementalAttack;
import net.norvitra.psiaddon.common.spell.trick.common.elementalblast.TrickLightningBlast;
import net.norvitra.psiaddon.common.util.UNetwork;
import net.norvitra.psiaddon.common.util.Updater;

import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.EnumSpellStat;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellCompilationException;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.api.spell.SpellMetadata;
import vazkii.psi.api.spell.SpellParam;
import vazkii.psi.api.spell.SpellRuntimeException;
import vazkii.psi.api.spell.param.ParamEntityListWrapper;
import vazkii.psi.api.spell.param.ParamNumber;
import vazkii.psi.api.spell.wrapper.EntityListWrapper;

public class PieceTrickLightningChain extends PieceTrickElementalAttack {

    /**
     * Entities to strike, in an order set at cast time.
     */
    SpellParam targetList;
    /**
     * Power: it scales cost, split damage and effect time.
     */
    SpellParam damageMultiplier;

    public PieceTrickLightningChain(Spell spell) {
        super(spell, LibElements.COST_LIGHTNING, LibElements.ITEM_LIGHTNING);
    }

    @Override
    public void initParams() {
        addParam(targetList = new ParamEntityListWrapper("psi.spellparam.target", SpellParam.YELLOW, false, false));
        addParam(damageMultiplier = new ParamNumber("psi.spellparam.power", SpellParam.BLUE, false, true));
    }

    @Override
    public void addToMetadata(SpellMetadata meta) throws SpellCompilationException {
        super.addToMetadata(meta);

        // Power must be known at compile time and lie in [1, 20). Cost is its integer part times
        // 100 (3.7 gives 300), and potency is a flat 150. A null or out-of-range value fails with
        // the nonpositivevalue error.
        Double damageVal = this.getParamEvaluation(damageMultiplier);
        if(damageVal != null && !(damageVal < 1) && !(damageVal >= 20)){
            meta.addStat(EnumSpellStat.POTENCY, 150);
            meta.addStat(EnumSpellStat.COST, damageVal.intValue() * 100);
        } else {
            throw new SpellCompilationException("psi.spellerror.nonpositivevalue", x, y);
        }
    }

    @Override
    public void executeSpell(SpellContext context) throws SpellRuntimeException {
        List<Entity> targets = ((EntityListWrapper)this.getParamValue(context, targetList)).unwrap();
        // The caster is dropped before size is taken, so it is neither struck nor counted in the
        // damage split.
        targets.remove(context.caster);
        Double damageMultiplierVal = this.getParamValue(context, damageMultiplier);
        Vector3 position = new Vector3(context.focalPoint.func_174791_d());


        // Every target is checked before any strike, so one invalid or out-of-radius entity aborts
        // the whole cast.
        for(Entity targetVal: targets){
            context.verifyEntity(targetVal);
            if(!context.isInRadius(targetVal)){
                throw new SpellRuntimeException("psi.spellerror.outsideradius");
            }
        }

        Vector3 finalPosition = position;
        // Sorted by func_70011_f against the focal point, larger value first, because d2 is
        // compared to d1: values 5 and 2 put the 5 entity first.
        targets.sort((o1, o2) -> {
            double d1 = o1.func_70011_f(finalPosition.x, finalPosition.y, finalPosition.z);
            double d2 = o2.func_70011_f(finalPosition.x, finalPosition.y, finalPosition.z);
            return Double.compare(d2, d1);
        });

        doChainLightning(context.caster.field_70170_p, position, targets, damageMultiplierVal, context.caster);
    }

    /**
     * Strikes are spread over runs of a repeating task. The iterator and size are captured, each
     * run takes one target, and runs after the last target do nothing. The list is read lazily
     * through this iterator, so it should stay unchanged until the task has consumed it.
     */
    public static void doChainLightning(World world, Vector3 position, List<Entity> entityList, double power, EntityPlayer caster){
        int size = entityList.size();
        Iterator<Entity> iterator = entityList.iterator();

        Updater.addRepeatingTask(100 * size + 50, 100, () -> {
            if(iterator.hasNext()){
                Entity target = iterator.next();
                // Each strike sends its own packet within 64 blocks of the focal point, carrying
                // power and size, the same inputs drawLightning takes.
                UNetwork.sendPacketToPlayers(world, position, 64, new MessageTrickChainLightning(position.x, position.y, position.z, power, size, target, caster));
                attackEntity(target, power, size);

                // The sound plays at the struck target, not at the focal point.
                world.func_184148_a(null, target.field_70165_t, target.field_70163_u , target.field_70161_v , SoundHandler.electricity, SoundCategory.BLOCKS, 10, 1.5f);
            }
        });
    }

    /**
     * All three paths start at the same copied position and end at the entity's y plus half of
     * func_70047_e(). With doDamage false and throughWalls true they neither hit entities nor stop
     * at blocks; the strike comes from attackEntity afterwards.
     */
    public static void drawLightning(World world, Vector3 position, Entity entity, double power, int size, EntityPlayer caster){
        Vector3 nextPosition = position.copy();
        for (int i = 0; i < 3; ++i){
            PieceTrickLightningBolt.spawnLightningBolt(world, caster, nextPosition.x, nextPosition.y, nextPosition.z, entity.field_70165_t, entity.field_70163_u + entity.func_70047_e() / 2 , entity.field_70161_v, 0, 0,false, 8, 4,true);
        }

        attackEntity(entity, power, size);
    }

    /**
     * Damage is split evenly as 5 * power / size: power 4 with 2 targets gives 10 each. The damage
     * branch is skipped when field_72995_K is true, but the effect still applies. Creepers return
     * before the effect.
     */
    private static void attackEntity(Entity target, double damageVal, int size){
        if(!target.field_70170_p.field_72995_K) {
            if (target instanceof EntityCreeper){
                ((EntityCreeper) target).func_70077_a(null);
                target.func_70066_B();
                return;
            } else {
                target.func_70097_a(DamageSource.field_180137_b, (float) (5 * damageVal * (1f / size)));
            }
        }

        // Only living entities take the effect; it lasts power * 500 ms.
        if (target instanceof EntityLivingBase)
            TrickLightningBlast.addLightningEffects((EntityLivingBase) target, (long) (damageVal * 500));
    }

}
