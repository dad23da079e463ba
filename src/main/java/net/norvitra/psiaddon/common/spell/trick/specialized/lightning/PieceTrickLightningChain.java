/*
 * Casts a chain of lightning over a list of entities. At compile time the power is range-checked
 * and priced. At run time the targets are checked, ordered from farthest to nearest the focal
 * point, and struck one at a time by a repeating task. Each strike sends a packet to players
 * within 64 blocks, damages the target through attackEntity and plays a sound. drawLightning pairs
 * the same attackEntity with three bolts from the focus. Damage is divided by the number of
 * targets, so a longer chain hits each one for less.
 */
package net.norvitra.psiaddon.common.spell.trick.specialized.lightning;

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
import net.norvitra.psiaddon.common.lib.LibSpecializations;
import net.norvitra.psiaddon.common.network.Tricks.MessageTrickChainLightning;
import net.norvitra.psiaddon.common.spell.trick.specialized.PieceTrickSpecialized;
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

public class PieceTrickLightningChain extends PieceTrickSpecialized {

    SpellParam targetList;
    SpellParam damageMultiplier;

    public PieceTrickLightningChain(Spell spell) {
        super(spell, LibSpecializations.COST_LIGHTNING, LibSpecializations.ITEM_LIGHTNING);
    }

    @Override
    public void initParams() {
        addParam(targetList = new ParamEntityListWrapper("psi.spellparam.target", SpellParam.YELLOW, false, false));
        addParam(damageMultiplier = new ParamNumber("psi.spellparam.power", SpellParam.BLUE, false, true));
    }

    @Override
    public void addToMetadata(SpellMetadata meta) throws SpellCompilationException {
        super.addToMetadata(meta);

        Double damageVal = getParamEvaluation(this.damageMultiplier);
        // Power must lie in [1, 20); a missing value is rejected by the same check.
        if (damageVal == null || damageVal < 1 || damageVal >= 20) {
            throw new SpellCompilationException("psi.spellerror.nonpositivevalue", x, y);
        }

        meta.addStat(EnumSpellStat.POTENCY, 150);
        // Cost truncates the power, e.g. 2.7 gives 2 * 100 = 200, so the fractional part adds
        // damage without adding cost.
        meta.addStat(EnumSpellStat.COST, damageVal.intValue() * 100);
    }

    @Override
    public void executeSpell(SpellContext context) throws SpellRuntimeException {

        EntityListWrapper listWrapper = getParamValue(context, targetList);
        List<Entity> entityList = listWrapper.unwrap();
        // The caster is dropped before the checks, so a list that includes the caster neither
        // fails the radius test nor strikes the caster.
        entityList.remove(context.caster);

        Double damageMultiplierVal = this.getParamValue(context, this.damageMultiplier);

        Vector3 focus = new Vector3(context.focalPoint.func_174791_d());

        // Every remaining target must pass both checks before any strike is scheduled, so one
        // out-of-range entity aborts the whole chain.
        for (Entity entityVal : entityList) {
            context.verifyEntity(entityVal);
            if (!context.isInRadius(entityVal)) {
                throw new SpellRuntimeException("psi.spellerror.outsideradius");
            }
        }

        // Comparing d2 to d1 sorts in descending order: the farthest entity from the focus is
        // struck first and the nearest last.
        entityList.sort((entity1, entity2) -> {
            double d1 = entity1.func_70011_f(focus.x, focus.y, focus.z);
            double d2 = entity2.func_70011_f(focus.x, focus.y, focus.z);

            return Double.compare(d2, d1);
        });

        doChainLightning(context.caster.field_70170_p, focus, entityList, damageMultiplierVal, context.caster);
    }

    public static void doChainLightning(World world, Vector3 focus, List<Entity> entityList, double damageMultiplier, EntityPlayer caster) {
        int size = entityList.size();
        // The iterator is created once and shared by every run of the task, so each run advances
        // to the next target; once it is exhausted, later runs do nothing.
        Iterator<Entity> entityIterator = entityList.iterator();
        // The span is one period of 5 * 20 per target plus 50 of slack; with 3 targets the task
        // spans 350 against a period of 100.
        Updater.addRepeatingTask(5 * 20 * size + 50, 5 * 20, () -> {
            if (entityIterator.hasNext()) {
                Entity entity = entityIterator.next();
                // The packet carries the total target count from the start of the chain, not the
                // number still waiting.
                UNetwork.sendPacketToPlayers(world, focus, 64.0, new MessageTrickChainLightning(focus.x, focus.y, focus.z, damageMultiplier, size, entity, caster));
                attackEntity(entity, damageMultiplier, size);
                world.func_184148_a(null, entity.field_70165_t, entity.field_70163_u, entity.field_70161_v, SoundHandler.electricity, SoundCategory.BLOCKS, 10F, 1.5F);
            }
        });
    }

    public static void drawLightning(World world, Vector3 focus, Entity entity, double damageMultiplier, int size, EntityPlayer caster) {
        Vector3 source = focus.copy();
        // Three bolts follow the same line from the focus to the target's mid-height, which is its
        // feet plus half its eye height.
        for (int i = 0; i < 3; i++) {
            PieceTrickLightningBolt.spawnLightningBolt(world,
                    caster,
                    source.x, source.y, source.z,
                    entity.field_70165_t, entity.field_70163_u + entity.func_70047_e() / 2, entity.field_70161_v,
                    0D,
                    0,
                    false,
                    8,
                    4D,
                    true);
        }
        attackEntity(entity, damageMultiplier, size);
    }


    private static void attackEntity(Entity entity, double damageMultiplier, int size) {
        // Damage is applied only when the world is not remote; the lingering shock below is
        // started on either side.
        if (!entity.field_70170_p.field_72995_K) {
            if (entity instanceof EntityCreeper) {
                // Creepers take no damage; they are handed a null argument and have their
                // fire put out, then return without the lingering effects.
                entity.func_70077_a(null);
                entity.func_70066_B();
                return;
            } else {
                // Damage is 5 * power / target count, e.g. power 4 over 2 targets deals 10 each;
                // the shock that follows lasts power * 500, so power 4 gives 2000.
                entity.func_70097_a(DamageSource.field_180137_b, (float) (5D * damageMultiplier * (1F / size)));
            }
        }
        // Only living targets get the lingering shock; a non-living one (an item, an arrow) is
        // struck alone.
        if (entity instanceof EntityLivingBase)
            PieceTrickShockEntity.addLightningEffects((EntityLivingBase) entity, (long) (damageMultiplier * 500));
    }
}
