/*
 * Defines an ultimate-element trick that kills a chosen living target once it passes a set of
 * checks. At compile time the health limit must be a constant of at least 10, and the cost grows
 * with it. executeSpell checks the target and sends a MessageTrickRupture packet to nearby
 * players. It then schedules a repeating sound from 250 to 1000, and at 1000 plays a loud sound
 * and deals Float.MAX_VALUE damage. doParticleEffects uses the same 0, 250 and 1000 marks for
 * rising rings, scattered redstone particles and a final burst.
 */
package net.norvitra.psiaddon.common.spell.trick.attack.ultimate;

import java.util.Random;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.monster.EntityGolem;
import net.minecraft.entity.monster.EntitySkeleton;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.SoundEvents;
import net.minecraft.item.ItemStack;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.norvitra.psiaddon.common.handler.eventhandler.EventHandlerFortificationMagic;
import net.norvitra.psiaddon.common.lib.LibElements;
import net.norvitra.psiaddon.common.network.Tricks.MessageTrickRupture;
import net.norvitra.psiaddon.common.spell.trick.attack.PieceTrickElementalAttack;
import net.norvitra.psiaddon.common.util.Delayer;
import net.norvitra.psiaddon.common.util.UNetwork;
import net.norvitra.psiaddon.common.util.UParticles;
import net.norvitra.psiaddon.common.util.Updater;

import vazkii.psi.api.cad.ICADColorizer;
import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.EnumSpellStat;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellCompilationException;
import vazkii.psi.api.spell.SpellContext;
import vazkii.psi.api.spell.SpellMetadata;
import vazkii.psi.api.spell.SpellParam;
import vazkii.psi.api.spell.SpellRuntimeException;
import vazkii.psi.api.spell.param.ParamEntity;
import vazkii.psi.api.spell.param.ParamNumber;
import vazkii.psi.client.core.helper.PsiRenderHelper;
import vazkii.psi.common.Psi;

public class PieceTrickRupture extends PieceTrickElementalAttack {

    /**
     * Both params are assigned in initParams and read at compile time in addToMetadata and at run
     * time in executeSpell.
     */
    SpellParam target;
    SpellParam maxHealth;

    public PieceTrickRupture(Spell spell) {
        // The base cost is 0, so the whole cost comes from the health limit in addToMetadata.
        super(spell, 0, LibElements.ITEM_ULTIMATE);
    }

    @Override
    public void initParams() {
        addParam(target = new ParamEntity("psi.spellparam.target", SpellParam.YELLOW, false, false));
        addParam(maxHealth = new ParamNumber("psi.spellparam.health", SpellParam.RED, false, true));
    }

    @Override
    public void addToMetadata(SpellMetadata meta) throws SpellCompilationException {
        super.addToMetadata(meta);
        // getParamEvaluation yields a value only for a limit known at compile time; null or
        // anything under 10 fails compilation. Example: a limit of 20 costs 20*100 = 2000, and
        // 25.7 is truncated by intValue to 2500; potency is always 300.
        Double maxHealthVal = this.<Double>getParamEvaluation(maxHealth);
        if (maxHealthVal == null || maxHealthVal<10)
            throw new SpellCompilationException("psi.spellerror.maxhealthtoolow", x, y);
        meta.addStat(EnumSpellStat.POTENCY, 300);
        meta.addStat(EnumSpellStat.COST, maxHealthVal.intValue()*100);
    }

    @Override
    public void executeSpell(SpellContext context) throws SpellRuntimeException {

        Entity targetVal = this.<Entity>getParamValue(context, target);
        Double maxHealthVal = this.<Double>getParamValue(context, maxHealth);

        context.verifyEntity(targetVal);

        // Null, non-living, skeleton and golem targets all fail with the same nulltarget error,
        // and this is checked before any cast to EntityLivingBase.
        if (targetVal==null || !(targetVal instanceof EntityLivingBase) || targetVal instanceof EntitySkeleton || targetVal instanceof EntityGolem)
            throw new SpellRuntimeException("psi.spellerror.nulltarget");
        if (!context.isInRadius(targetVal))
            throw new SpellRuntimeException("psi.spellerror.outsideradius");
        if (targetVal instanceof EntityPlayer)
            throw new SpellRuntimeException("psi.spellerror.immunetarget");
        // The cast is valid because non-living targets were rejected above; a value from
        // func_110143_aJ equal to the limit still passes, and only a strictly higher one fails.
        if (((EntityLivingBase) targetVal).func_110143_aJ()>maxHealthVal)
            throw new SpellRuntimeException("psi.spellerror.maxhealthhigher");
        if (EventHandlerFortificationMagic.getIsFortified(targetVal))
            throw new SpellRuntimeException("psi.spellerror.targetfortified");

        // The caster's colorizer travels in the packet so the effect can be tinted on receipt.
        ItemStack colorizer = UParticles.getColorizer(context.caster);

        // The packet goes to players within 64 of the target's position, not the caster's.
        UNetwork.sendPacketToPlayers(context.caster.field_70170_p,new Vector3(targetVal.func_174791_d()),64, new MessageTrickRupture(targetVal, colorizer));

        // The sound starts after 250 and repeats every 100 for 750, ending at 1000 when the kill
        // task below runs. addRepeatingTask's first argument acts as a duration, matching its use
        // in doParticleEffects, where elapsed milliseconds are divided by the same 250.
        Delayer.addDelayedTask(250, () -> Updater.addRepeatingTask(750, 100, () -> targetVal.field_70170_p.func_184148_a(null, targetVal.field_70165_t, targetVal.field_70163_u, targetVal.field_70161_v, SoundEvents.field_187833_fS, SoundCategory.HOSTILE, 1F, 0.5F)));

        Delayer.addDelayedTask(1000, () -> {
            World world = targetVal.func_130014_f_();
            // The kill sound plays above the entity's position, raised by half of what
            // func_70047_e returns.
            Vec3d position = targetVal.func_174791_d().func_72441_c(0, targetVal.func_70047_e()/2, 0);
            world.func_184148_a(null, position.field_72450_a, position.field_72448_b, position.field_72449_c, SoundEvents.field_187833_fS, SoundCategory.HOSTILE, 100F, 1.5F);
            // targetVal is captured when the spell runs, so the damage lands on that entity at
            // 1000 with no repeat of the earlier checks.
            targetVal.func_70097_a(DamageSource.field_76376_m, Float.MAX_VALUE);
        });
    }

    public static void doParticleEffects(World world, Vector3 position, Vector3 entitySize, ItemStack colorizer) {
        // One time-seeded Random is shared by both scheduled particle tasks below.
        Random rand = new Random(System.currentTimeMillis());
        long start = System.currentTimeMillis();
        double sizeX = entitySize.x;
        double sizeY = entitySize.y;
        double sizeZ = entitySize.z ;
        // The ring climbs with elapsed time over the 250 task. Example: at 125 elapsed it sits
        // 0.5*sizeY above position, and for a 0.6 by 0.6 footprint both diameters are 1.2.
        Updater.addRepeatingTask(250, 1, () -> {

            // The colour is worked out again on every run and falls back to the default when the
            // stack is empty or its item is not an ICADColorizer.
            int colorVal = ICADColorizer.DEFAULT_SPELL_COLOR;
            if (!colorizer.func_190926_b() && colorizer.func_77973_b() instanceof ICADColorizer) {
                colorVal = Psi.proxy.getColorForColorizer(colorizer);
            }

            float r = PsiRenderHelper.r(colorVal) / 255F, g = PsiRenderHelper.g(colorVal) / 255F, b = PsiRenderHelper.b(colorVal) / 255F;

            UParticles.drawEllipseHorizontal(world, new Vector3(position).add(0,(System.currentTimeMillis()-start)/(float)250*sizeY,0), Math.max(sizeX, sizeZ)*2, Math.max(sizeX, sizeZ)*2, r, g, b, 1, 5, 0.125);
        });

        // From 250 to 1000, each run places one redstone particle at a random point inside the
        // entity-sized box centred on position.
        Delayer.addDelayedTask(250, () -> Updater.addRepeatingTask(750, 1, () -> {
            double x = position.x + sizeX * (rand.nextDouble() - 0.5);
            double y = position.y + sizeY * (rand.nextDouble() - 0.5);
            double z = position.z + sizeZ * (rand.nextDouble() - 0.5);

            world.func_175688_a(EnumParticleTypes.REDSTONE, x, y, z, 0.68, 0, 0);
        }));

        Delayer.addDelayedTask(1000, () -> {
            // The burst count is 200 times the largest dimension, so a 1.8 tall box gives 360
            // particles. They spread over a box 2 wider on each horizontal axis and twice as tall.
            for (int i = 0; i < (int) (Math.max(Math.max(sizeX,sizeY), sizeZ)*200); i++) {
                double x = position.x + (sizeX + 2) * (rand.nextDouble() - 0.5);
                double y = position.y + sizeY * 2 * (rand.nextDouble() - 0.5);
                double z = position.z + (sizeZ + 2) * (rand.nextDouble() - 0.5);

                world.func_175688_a(EnumParticleTypes.REDSTONE, x, y, z, 0.68, 0, 0);
            }
        });
    }
}
