/*
 * Defines a spell trick that kills a living, non-player target whose health is at most a
 * threshold, plus a particle routine that follows the same timeline. Compilation requires a
 * threshold of at least 10 and charges 100 cost per unit. At run time the target is checked in a
 * fixed order, and each failure raises its own error. On success, a packet carrying the caster's
 * colorizer goes out around the target. A repeating sound starts at 250 ms, and at 1000 ms the
 * target takes Float.MAX_VALUE magic damage. doParticleEffects uses the same marks: a rising ring
 * until 250 ms, dust inside the body until 1000 ms, then a burst.
 */
package net.norvitra.psiaddon.common.spell.trick.specialized.ultimate;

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
import net.norvitra.psiaddon.common.lib.LibSpecializations;
import net.norvitra.psiaddon.common.network.Tricks.MessageTrickRupture;
import net.norvitra.psiaddon.common.spell.trick.specialized.PieceTrickSpecialized;
import net.norvitra.psiaddon.common.util.Delayer;
import net.norvitra.psiaddon.common.util.UMath;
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

public class PieceTrickRupture extends PieceTrickSpecialized {
	SpellParam target;
	SpellParam maxHealth;

	public PieceTrickRupture(Spell spell) {
		super(spell, 0, LibSpecializations.ITEM_ULTIMATE, LibSpecializations.ITEM_BLOOD);
	}

	@Override
	public void initParams() {
		addParam(target = new ParamEntity(SpellParam.GENERIC_NAME_TARGET, SpellParam.YELLOW, false, false));
		addParam(maxHealth = new ParamNumber("psi.spellparam.health", SpellParam.RED, false, true));

	}

	@Override
	public void addToMetadata(SpellMetadata meta) throws SpellCompilationException {
		super.addToMetadata(meta);

		Double maxHealthVal = this.getParamEvaluation(this.maxHealth);
		// A threshold below 10, or one that is not a constant, is rejected while compiling.
		if (maxHealthVal == null || maxHealthVal < 10) {
			throw new SpellCompilationException("psi.spellerror.maxhealthtoolow", this.x, this.y);
		}

		meta.addStat(EnumSpellStat.POTENCY, 300);
		// Cost truncates the threshold: 25.9 gives 25 * 100 = 2500.
		meta.addStat(EnumSpellStat.COST, maxHealthVal.intValue() * 100);
	}

	@Override
	public void executeSpell(SpellContext context) throws SpellRuntimeException {
		Entity targetVal = this.getParamValue(context, this.target);
		Double maxHealthVal = this.getParamValue(context, this.maxHealth);

		context.verifyEntity(targetVal);

		// Skeletons and golems are refused with the same error as a non-living target.
		if (!(targetVal instanceof EntityLivingBase) || targetVal instanceof EntitySkeleton || targetVal instanceof EntityGolem) {
			throw new SpellRuntimeException(SpellRuntimeException.NULL_TARGET);
		} else if (!context.isInRadius(targetVal)) {
			throw new SpellRuntimeException(SpellRuntimeException.OUTSIDE_RADIUS);
		} else if (targetVal instanceof EntityPlayer) {
			throw new SpellRuntimeException(SpellRuntimeException.IMMUNE_TARGET);
		} else if (((EntityLivingBase) targetVal).func_110143_aJ() > maxHealthVal) {
			throw new SpellRuntimeException("psi.spellerror.maxhealthhigher");
		} else if (EventHandlerFortificationMagic.getIsFortified(targetVal)) {
			throw new SpellRuntimeException("psi.spellerror.targetfortified");
		} else {
			ItemStack colorizer = UParticles.getColorizer(context.caster);
			// The colorizer travels in the packet so the visuals for nearby players use the
			// caster's colour.
			UNetwork.sendPacketToPlayers(context.caster.field_70170_p, new Vector3(targetVal.func_174791_d()), 64, new MessageTrickRupture(targetVal, colorizer));

			// The sound loop starts 250 ms in and spans 750 ms, so it ends as the kill lands at
			// 1000 ms.
			Delayer.addDelayedTask(250, () -> {
				Updater.addRepeatingTask(750, 100, () -> targetVal.field_70170_p.func_184148_a(null, targetVal.field_70165_t, targetVal.field_70163_u, targetVal.field_70161_v, SoundEvents.field_187833_fS, SoundCategory.HOSTILE, 1, 0.5f));
			});

			Delayer.addDelayedTask(1000, () -> {
				World world = targetVal.func_130014_f_();

				// The final sound is raised by half the eye height so it plays near the body's
				// middle.
				Vec3d position = targetVal.func_174791_d().func_72441_c(0,targetVal.func_70047_e()/2,0);
				world.func_184148_a(null, position.field_72450_a, position.field_72448_b, position.field_72449_c, SoundEvents.field_187833_fS, SoundCategory.HOSTILE, 100f, 1.5f);
				// Float.MAX_VALUE exceeds any health value, so the hit is meant to be lethal
				// whatever the threshold was.
				targetVal.func_70097_a(DamageSource.field_76376_m, Float.MAX_VALUE);
			});
		}
	}


	public static void doParticleEffects(World world, Vector3 position, Vector3 entitySize, ItemStack colorizer) {
		// Capturing the start time lets the ring climb: its height offset is elapsed / 250 *
		// sizeY, so it reaches a full body height at 250 ms.
		long start = System.currentTimeMillis();
		double sizeX = entitySize.x;
		double sizeY = entitySize.y;
		double sizeZ = entitySize.z;

		Updater.addRepeatingTask(250, 1, () -> {
			// The default spell colour is used unless the stack is non-empty and holds an
			// ICADColorizer item.
			int colorVal = ICADColorizer.DEFAULT_SPELL_COLOR;
			if (!colorizer.func_190926_b() && colorizer.func_77973_b() instanceof ICADColorizer) {
				colorVal = Psi.proxy.getColorForColorizer(colorizer);
			}

			float r = PsiRenderHelper.r(colorVal) / 255f;
			float g = PsiRenderHelper.g(colorVal) / 255f;
			float b = PsiRenderHelper.b(colorVal) / 255f;

			// The ring's width is twice the larger horizontal size, so for a 0.6 by 0.6 body it is
			// 1.2 across.
			UParticles.drawEllipseHorizontal(world, new Vector3(position).add(0, (System.currentTimeMillis() - start) / 250f * sizeY, 0), Math.max(sizeX, sizeZ) * 2, Math.max(sizeX, sizeZ) * 2, r, g, b, 1f, 5, 0.125);
		});

		Delayer.addDelayedTask(250, () -> {
			Updater.addRepeatingTask(750, 1, () -> {
				// Dust is placed uniformly inside a box of the entity's size centred on the
				// position.
				double x = position.x + sizeX * (UMath.rand.nextDouble() - 0.5f);
				double y = position.y + sizeY * (UMath.rand.nextDouble() - 0.5f);
				double z = position.z + sizeZ * (UMath.rand.nextDouble() - 0.5f);
				world.func_175688_a(EnumParticleTypes.REDSTONE, x , y, z, 0.68, 0, 0);
			});
		});

		Delayer.addDelayedTask(1000, () -> {
			// The burst holds 200 particles per unit of the largest dimension, so a 0.6 by 1.8 by
			// 0.6 body gives 360. They spread over a box 2 wider on each horizontal axis and twice
			// as tall.
			for (int i = 0; i < (int) (Math.max(Math.max(sizeX, sizeY), sizeZ) * 200); i++) {
				double x = position.x + (sizeX + 2) * (UMath.rand.nextDouble() - 0.5f);
				double y = position.y + sizeY * 2 * (UMath.rand.nextDouble() - 0.5f);
				double z = position.z + (sizeZ + 2) * (UMath.rand.nextDouble() - 0.5f);
				world.func_175688_a(EnumParticleTypes.REDSTONE, x , y, z, 0.68, 0, 0);
			}
		});
	}
}
