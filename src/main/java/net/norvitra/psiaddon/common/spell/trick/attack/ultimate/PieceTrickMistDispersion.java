/*
 * Makes a non-player target vanish in mist. After its checks, executeSpell plays a sound at the
 * target's centre and schedules the target's removal 5 × 20 = 100 delay units later. It also sends
 * a message carrying the target and the caster's colorizer to players within 64 of that centre.
 * addToMetadata prices the spell from the maximum-health parameter, which executeSpell also uses
 * as a health ceiling. doParticleEffects draws the cloud: an immediate burst of large smoke sized
 * to the entity, then a delayed cluster of wisps tinted by the colorizer.
 */
package net.norvitra.psiaddon.common.spell.trick.attack.ultimate;

import java.util.Random;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.SoundEvents;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.SoundCategory;
import net.minecraft.world.World;
import net.norvitra.psiaddon.common.handler.eventhandler.EventHandlerFortificationMagic;
import net.norvitra.psiaddon.common.lib.LibElements;
import net.norvitra.psiaddon.common.network.Tricks.MessageTrickMistDispersion;
import net.norvitra.psiaddon.common.spell.trick.attack.PieceTrickElementalAttack;
import net.norvitra.psiaddon.common.util.Delayer;
import net.norvitra.psiaddon.common.util.UNetwork;
import net.norvitra.psiaddon.common.util.UParticles;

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

public class PieceTrickMistDispersion extends PieceTrickElementalAttack
{
	SpellParam target;
	SpellParam maxHealth;

	public PieceTrickMistDispersion(Spell spell) {
		super(spell, 0.0, LibElements.ITEM_ULTIMATE);
	}

	public void initParams() {
		addParam(this.target = new ParamEntity("psi.spellparam.target", SpellParam.YELLOW, false, false));
		addParam(this.maxHealth = new ParamNumber("psi.spellparam.health", SpellParam.RED, false, true));
	}

	public void addToMetadata(SpellMetadata meta) throws SpellCompilationException {
		super.addToMetadata(meta);

		// The evaluation must be present and at least 10. Cost rises by 5000 per 200 health, so 40
		// costs (int)(0.2 × 5000) = 1000 and the minimum of 10 costs 250.
		Double maxHealth = this.getParamEvaluation(this.maxHealth);
		if (maxHealth == null || maxHealth < 10.0D)
			throw new SpellCompilationException("psi.spellerror.maxhealthtoolow", this.x, this.y);
		meta.addStat(EnumSpellStat.POTENCY, 300);
		meta.addStat(EnumSpellStat.COST, (int)(maxHealth / 200.0 * 5000));
	}

	public void executeSpell(SpellContext context) throws SpellRuntimeException {
		Entity targetVal = this.getParamValue(context, this.target);
		Double maxHealth = this.getParamValue(context, this.maxHealth);

		// The checks run in this order, and each throws before any effect: valid entity, within
		// radius, not a player, health not above the ceiling (living entities only), not
		// fortified, not the caster.
		context.verifyEntity(targetVal);
		if (!context.isInRadius(targetVal))
			throw new SpellRuntimeException("psi.spellerror.outsideradius");
		if (targetVal instanceof EntityPlayer)
			throw new SpellRuntimeException("psi.spellerror.immunetarget");
		if (targetVal instanceof EntityLivingBase && ((EntityLivingBase)targetVal).func_110143_aJ() > maxHealth.doubleValue())
			throw new SpellRuntimeException("psi.spellerror.maxhealthhigher");
		if (EventHandlerFortificationMagic.getIsFortified(targetVal))
			throw new SpellRuntimeException("psi.spellerror.targetfortified");
		if (context.caster == targetVal) {
			throw new SpellRuntimeException("psi.spellerror.selfdisperion");
		}
		World world = targetVal.func_130014_f_();
		// The centre is the entity's position raised by half of func_70047_e().
		Vector3 center = new Vector3(targetVal.field_70165_t, targetVal.field_70163_u, targetVal.field_70161_v).add(0.0D, targetVal.func_70047_e()/2.0F, 0.0D);
		world.func_184148_a(null, center.x, center.y, center.z, SoundEvents.field_187659_cY, SoundCategory.AMBIENT, 1.0F, 1.0F);
		// Removal is scheduled wherever the trick runs, while the message below is sent only when
		// the world flag is false.
		Delayer.addDelayedTask(5L * 20L, () -> targetVal.func_130014_f_().func_72900_e(targetVal));

		ItemStack colorizer = UParticles.getColorizer(context.caster);

		if(!world.field_72995_K) {
			UNetwork.sendPacketToPlayers(context.caster.field_70170_p, center, 64, new MessageTrickMistDispersion(targetVal, colorizer));
		}
	}

	/**
	 * The smoke count is 100 × the largest extent, truncated: a size of (0.6, 1.8, 0.6) gives 180
	 * puffs. Each puff lands within ±size on each axis around position, with a small positive
	 * drift.
	 */
	public static void doParticleEffects(World world, Vector3 position, Vector3 entitySize, ItemStack colorizer) {
		Random random = new Random(System.currentTimeMillis());
		double maxSize = Math.max(Math.max(entitySize.x, entitySize.y), entitySize.z);
		for(int i = 0; i < (int)(100 * maxSize); i++)	{

			double x = position.x + entitySize.x * 2 * (random.nextDouble() - 0.5D);
			double y = position.y + entitySize.y * 2 * (random.nextDouble() - 0.5D);
			double z = position.z + entitySize.z * 2 * (random.nextDouble() - 0.5D);
			world.func_175688_a(EnumParticleTypes.SMOKE_LARGE, x, y, z, random.nextDouble() * 0.1D, random.nextDouble() * 0.1D, random.nextDouble() * 0.1D, new int[]{10});
		}
		// After a delay of 250, ten wisps appear inside a 0.15 × 0.05 × 0.15 box at position,
		// rising through negative gravity. An empty stack, or one that is not a colorizer, falls
		// back to the default spell colour.
		Delayer.addDelayedTask(250L, () ->
		{
			for(int j = 0; j  < 10; j++)	{
				float width = 0.15F;
				float height = 0.05F;
				double x = position.x + width * (Math.random() - 0.5F);
				double y = position.y + height * (Math.random() - 0.5F);
				double z = position.z + width * (Math.random() - 0.5F);
				float wispScale = 0.2F + 0.1F * (float)Math.random();
				float gravity = 0.01F + 0.015F * (float)Math.random();
				int colorVal = ICADColorizer.DEFAULT_SPELL_COLOR;
				if(!colorizer.func_190926_b() && colorizer.func_77973_b() instanceof ICADColorizer)
					colorVal = Psi.proxy.getColorForColorizer(colorizer);
				float r = PsiRenderHelper.r(colorVal) / 255.f;
				float g = PsiRenderHelper.g(colorVal) / 255.f;
				float b = PsiRenderHelper.b(colorVal) / 255.f;
				Psi.proxy.wispFX(world, x, y, z, r, g, b, wispScale, -gravity, 1.5F);
			}
		});
	}
}
